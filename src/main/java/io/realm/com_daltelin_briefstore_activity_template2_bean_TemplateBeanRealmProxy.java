/*
 * Maps the TemplateBean model onto a Realm table row: each getter and setter reads or writes one
 * column of a backing Row held in proxyState, and the id column is the primary key.
 * TemplateBeanColumnInfo resolves the column keys once from the schema, and every accessor and
 * static helper uses those keys. The static helpers take values from JSON, from JSON streams or
 * from unmanaged objects and write them into the table. Some build a proxy through a thread-local
 * object context that they set and then clear. They share a cache map so that a TemplateLayerBean
 * reached twice, or a cycle of links, is written only once. createDetachedCopy goes the other way
 * and copies managed rows back into plain objects, down to a depth limit.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.daltelin.briefstore.activity.template2.bean.TemplateBean;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of TemplateBean: no field values are kept in the object itself; each accessor goes
 * through proxyState to the row, and columnInfo supplies the column keys. It also implements the
 * per-model proxy interface, so the static helpers can call realmGet$ and realmSet$ on managed and
 * unmanaged instances the same way.
 */
public class com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy extends TemplateBean
        implements RealmObjectProxy, com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface {

    /**
     * Holds the native column key of each persisted TemplateBean property, looked up by name. The
     * keys are only valid for the schema they were read from, so a new instance is built per
     * schema through createColumnInfo rather than hard-coding any numbers.
     */
    static final class TemplateBeanColumnInfo extends ColumnInfo {
        long idColKey;
        long template_nameColKey;
        long is_showColKey;
        long nav_previewColKey;
        long back_previewColKey;
        long updatetimeColKey;
        long type_idColKey;
        long template_layer_listColKey;

        /**
         * super(8) sizes the base info for the eight columns added below. Each addColumnDetails
         * call finds the column by its Java field name and its internal column name, which are the
         * same here, and returns the key the accessors later use. A new persisted field needs one
         * more line here, a larger count, and a matching line in copy(src, dst).
         */
        TemplateBeanColumnInfo(OsSchemaInfo schemaInfo) {
            super(8);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("TemplateBean");
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.template_nameColKey = addColumnDetails("template_name", "template_name", objectSchemaInfo);
            this.is_showColKey = addColumnDetails("is_show", "is_show", objectSchemaInfo);
            this.nav_previewColKey = addColumnDetails("nav_preview", "nav_preview", objectSchemaInfo);
            this.back_previewColKey = addColumnDetails("back_preview", "back_preview", objectSchemaInfo);
            this.updatetimeColKey = addColumnDetails("updatetime", "updatetime", objectSchemaInfo);
            this.type_idColKey = addColumnDetails("type_id", "type_id", objectSchemaInfo);
            this.template_layer_listColKey = addColumnDetails("template_layer_list", "template_layer_list", objectSchemaInfo);
        }

        /**
         * Builds a copy of an existing info object with its own mutability flag; copy(src, this)
         * then fills in the eight key fields, which the base constructor does not know about.
         */
        TemplateBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Used by the base class to get a same-typed copy; the result holds the same column keys
         * as this instance.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new TemplateBeanColumnInfo(this, mutable);
        }

        /**
         * Copies every column key field from one info to another; both arguments must really be
         * TemplateBeanColumnInfo, or the casts throw ClassCastException. Any key field left out
         * here would stay 0 in copies and point accessors at the wrong column.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TemplateBeanColumnInfo src = (TemplateBeanColumnInfo) rawSrc;
            final TemplateBeanColumnInfo dst = (TemplateBeanColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.template_nameColKey = src.template_nameColKey;
            dst.is_showColKey = src.is_showColKey;
            dst.nav_previewColKey = src.nav_previewColKey;
            dst.back_previewColKey = src.back_previewColKey;
            dst.updatetimeColKey = src.updatetimeColKey;
            dst.type_idColKey = src.type_idColKey;
            dst.template_layer_listColKey = src.template_layer_listColKey;
        }
    }

    /**
     * Holds the internal table class name, the same string used for schema lookup in the column
     * info constructor and in createExpectedObjectSchemaInfo.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "TemplateBean";
    }

    /**
     * Built once, when the class is initialised, and handed out unchanged by
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only in realm$injectObjectContext; every getter and setter dereferences it, so accessors
     * before injection fail with a NullPointerException.
     */
    private TemplateBeanColumnInfo columnInfo;
    /**
     * Carries the realm, the row, the accept-default flag and the exclude list for this proxy; a
     * non-null value also marks that injection has already happened.
     */
    private ProxyState<TemplateBean> proxyState;
    /**
     * Lazily filled cache of the wrapper for the template_layer_list column, so repeated getter
     * calls return the same RealmList instance for this proxy.
     */
    private RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> template_layer_listRealmList;

    /**
     * Package-private: proxies are made by the static helpers here after they have filled the
     * thread-local object context.
     */
    com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy() {
        // Requires proxyState to be non-null already; the only assignment shown is in
        // realm$injectObjectContext, so that method has to have run before this body, using a
        // context the caller filled in.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds the proxy to the realm, row, column info, default-value flag and exclude list the
     * caller stored in the thread-local context just before construction. The null check makes a
     * second call a no-op, so state bound once is not overwritten. Callers here set the context,
     * construct, and then clear it, so the values are read while they are still present.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // Reads whatever the current thread stored last; if no helper set it, the getters below
        // return stale or empty data, which is why the callers keep set, construct and clear
        // together.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (TemplateBeanColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<TemplateBean>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks that the realm is still usable on this thread, then reads the id column as a long and
     * narrows it to int, so values outside the int range would wrap.
     */
    @SuppressWarnings("cast")
    @Override
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    /**
     * The primary key can only be written while the object is under construction. During
     * construction the value is ignored either way, because the key is already passed to row
     * creation by createObjectInternal, createRowWithPrimaryKey or the OsObjectBuilder. After
     * construction any call throws RealmException, even when the value equals the current id.
     */
    @Override
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Same validity check as realmGet$id; a null column value comes back as a Java null.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$template_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.template_nameColKey);
    }

    /**
     * Three cases. During construction with default values off, the call is ignored. During
     * construction with default values on, the value is written through the Table with a trailing
     * true flag, unlike the plain Row setters. After construction, the realm is checked and the
     * value goes to the row. In both writing cases null becomes setNull, because the column is
     * nullable, and a string is stored as given.
     */
    @Override
    public void realmSet$template_name(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            } else {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.template_nameColKey, row$realm.getObjectKey(), true);
                    return;
                }
                row$realm.getTable().setString(columnInfo.template_nameColKey, row$realm.getObjectKey(), value, true);
                return;
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.template_nameColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.template_nameColKey, value);
        }
    }

    /**
     * Reads the is_show column as a nullable string; no conversion to a boolean is done here.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$is_show() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.is_showColKey);
    }

    /**
     * Same three-way write rule as realmSet$template_name, applied to the is_show column.
     */
    @Override
    public void realmSet$is_show(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            } else {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.is_showColKey, row$realm.getObjectKey(), true);
                    return;
                }
                row$realm.getTable().setString(columnInfo.is_showColKey, row$realm.getObjectKey(), value, true);
                return;
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.is_showColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.is_showColKey, value);
        }
    }

    /**
     * Reads the nav_preview column after the same realm validity check as the other getters.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$nav_preview() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nav_previewColKey);
    }

    /**
     * Same write rule as realmSet$template_name, applied to the nav_preview column.
     */
    @Override
    public void realmSet$nav_preview(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            } else {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.nav_previewColKey, row$realm.getObjectKey(), true);
                    return;
                }
                row$realm.getTable().setString(columnInfo.nav_previewColKey, row$realm.getObjectKey(), value, true);
                return;
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.nav_previewColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.nav_previewColKey, value);
        }
    }

    /**
     * Reads the back_preview column as a nullable string.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$back_preview() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.back_previewColKey);
    }

    /**
     * Same write rule as realmSet$template_name, applied to the back_preview column.
     */
    @Override
    public void realmSet$back_preview(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            } else {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.back_previewColKey, row$realm.getObjectKey(), true);
                    return;
                }
                row$realm.getTable().setString(columnInfo.back_previewColKey, row$realm.getObjectKey(), value, true);
                return;
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.back_previewColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.back_previewColKey, value);
        }
    }

    /**
     * Reads the updatetime column; it is stored as a string, so no date parsing happens here.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$updatetime() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.updatetimeColKey);
    }

    /**
     * Same write rule as realmSet$template_name, applied to the updatetime column.
     */
    @Override
    public void realmSet$updatetime(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            } else {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.updatetimeColKey, row$realm.getObjectKey(), true);
                    return;
                }
                row$realm.getTable().setString(columnInfo.updatetimeColKey, row$realm.getObjectKey(), value, true);
                return;
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.updatetimeColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.updatetimeColKey, value);
        }
    }

    /**
     * Reads the type_id column as a string, separate from the integer primary key id.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$type_id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.type_idColKey);
    }

    /**
     * Same write rule as realmSet$template_name, applied to the type_id column.
     */
    @Override
    public void realmSet$type_id(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            } else {
                final Row row$realm = proxyState.getRow$realm();
                if (value == null) {
                    row$realm.getTable().setNull(columnInfo.type_idColKey, row$realm.getObjectKey(), true);
                    return;
                }
                row$realm.getTable().setString(columnInfo.type_idColKey, row$realm.getObjectKey(), value, true);
                return;
            }
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.type_idColKey);
                return;
            }
            proxyState.getRow$realm().setString(columnInfo.type_idColKey, value);
        }
    }

    /**
     * The first call wraps the row's link list in a RealmList and caches it in
     * template_layer_listRealmList, so later calls skip getModelList. The wrapper reads the live
     * OsList, so changes made through it or through another wrapper for the same row are visible
     * in the cached one.
     */
    @Override
    public RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> realmGet$template_layer_list() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (template_layer_listRealmList != null) {
            return template_layer_listRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.template_layer_listColKey);
            template_layer_listRealmList = new RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean>(com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean.class, osList, proxyState.getRealm$realm());
            return template_layer_listRealmList;
        }
    }

    /**
     * Replaces the row's links to TemplateLayerBean rows with the given list. During construction
     * the call is skipped if default values are off or the field is in the exclude list. Unmanaged
     * items are copied into the realm first, because only managed rows have object keys to link. A
     * null value empties the link list. Each element must pass checkValidObject, so it has to be a
     * valid managed object.
     */
    @Override
    public void realmSet$template_layer_list(RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // createOrUpdateUsingJsonObject puts template_layer_list in this list when its JSON
            // has that key, so the list is filled from the JSON afterwards and not from a field
            // default.
            if (proxyState.getExcludeFields$realm().contains("template_layer_list")) {
                return;
            }
            // if the list contains unmanaged RealmObjects, convert them to managed.
            if (value != null && !value.isManaged()) {
                // The cast assumes the proxy lives in a Realm rather than another BaseRealm
                // subtype; the cast fails otherwise.
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> original = value;
                value = new RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean>();
                for (com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.template_layer_listColKey);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // Links by object key taken from the item's own proxy state; the cast to
                // RealmObjectProxy holds only because checkValidObject has just accepted the item.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Sizes differ or value is null: all links go first, then each item is appended in
            // order. For example a target of 3 and a value of 2 ends with exactly those 2 links.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Describes the schema this proxy expects: 8 persisted properties and 0 computed ones. id is
     * an INTEGER with all three flags set, matching its use as the primary key in the lookups
     * below. The six STRING columns have none set, so they accept null. template_layer_list is a
     * LIST of links to the TemplateLayerBean class.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("TemplateBean", 8, 0);
        builder.addPersistedProperty("id", RealmFieldType.INTEGER, true, true, true);
        builder.addPersistedProperty("template_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("is_show", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("nav_preview", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("back_preview", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("updatetime", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("type_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedLinkProperty("template_layer_list", RealmFieldType.LIST, "TemplateLayerBean");
        return builder.build();
    }

    /**
     * Returns the schema built at class load; each call returns the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Factory for column info bound to the given schema; each call reads the keys anew, so a
     * separate schema gets its own instance.
     */
    public static TemplateBeanColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TemplateBeanColumnInfo(schemaInfo);
    }

    /**
     * The same table class name as ClassNameHelper.INTERNAL_CLASS_NAME.
     */
    public static String getSimpleClassName() {
        return "TemplateBean";
    }

    /**
     * Turns one JSON object into a managed TemplateBean. With update true, an existing row whose
     * id matches is reused. Otherwise a new row is made with that id. Each scalar key present in
     * the JSON is then written. An absent key leaves the column unchanged, and a JSON null writes
     * null. The layer list is rebuilt from the JSON array.
     */
    public static com.daltelin.briefstore.activity.template2.bean.TemplateBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects fields that must not get default values when the row is created, because they
        // are filled from the JSON afterwards; at most one entry is added, hence the initial
        // capacity of 1.
        final List<String> excludeFields = new ArrayList<String>(1);
        com.daltelin.briefstore.activity.template2.bean.TemplateBean obj = null;
        if (update) {
            Table table = realm.getTable(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
            TemplateBeanColumnInfo columnInfo = (TemplateBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
            long pkColumnKey = columnInfo.idColKey;
            long colKey = Table.NO_MATCH;
            // A missing or null id leaves colKey at NO_MATCH, so the code drops to the creation
            // path below.
            if (!json.isNull("id")) {
                // getLong reads the key as a long for the search, while creation below uses
                // getInt; the column getter narrows to int either way.
                colKey = table.findFirstLong(pkColumnKey, json.getLong("id"));
            }
            if (colKey != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The final false turns default values off, so wrapping an existing row writes
                    // nothing to it; the finally block clears the context even if construction
                    // throws.
                    objectContext.set(realm, table.getUncheckedRow(colKey), realm.getSchema().getColumnInfo(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row had the id.
        if (obj == null) {
            if (json.has("template_layer_list")) {
                excludeFields.add("template_layer_list");
            }
            if (json.has("id")) {
                // A present but null id is passed to createObjectInternal as a null key, and that
                // call decides whether to accept it; a missing id throws before any row is made.
                if (json.isNull("id")) {
                    obj = (io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy) realm.createObjectInternal(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy) realm.createObjectInternal(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Both paths give a proxy whose construction has finished, so the setters below go through
        // the managed branch and write straight to the row.
        final com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface objProxy = (com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) obj;
        if (json.has("template_name")) {
            if (json.isNull("template_name")) {
                objProxy.realmSet$template_name(null);
            } else {
                objProxy.realmSet$template_name((String) json.getString("template_name"));
            }
        }
        if (json.has("is_show")) {
            if (json.isNull("is_show")) {
                objProxy.realmSet$is_show(null);
            } else {
                objProxy.realmSet$is_show((String) json.getString("is_show"));
            }
        }
        if (json.has("nav_preview")) {
            if (json.isNull("nav_preview")) {
                objProxy.realmSet$nav_preview(null);
            } else {
                objProxy.realmSet$nav_preview((String) json.getString("nav_preview"));
            }
        }
        if (json.has("back_preview")) {
            if (json.isNull("back_preview")) {
                objProxy.realmSet$back_preview(null);
            } else {
                objProxy.realmSet$back_preview((String) json.getString("back_preview"));
            }
        }
        if (json.has("updatetime")) {
            if (json.isNull("updatetime")) {
                objProxy.realmSet$updatetime(null);
            } else {
                objProxy.realmSet$updatetime((String) json.getString("updatetime"));
            }
        }
        if (json.has("type_id")) {
            if (json.isNull("type_id")) {
                objProxy.realmSet$type_id(null);
            } else {
                objProxy.realmSet$type_id((String) json.getString("type_id"));
            }
        }
        // A JSON null empties the link list through the setter. An array first clears the existing
        // links, then creates or updates one TemplateLayerBean per element with the same update
        // flag and appends it. For example [a, b] on a row that had 3 links leaves exactly 2.
        if (json.has("template_layer_list")) {
            if (json.isNull("template_layer_list")) {
                objProxy.realmSet$template_layer_list(null);
            } else {
                objProxy.realmGet$template_layer_list().clear();
                JSONArray array = json.getJSONArray("template_layer_list");
                for (int i = 0; i < array.length(); i++) {
                    com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean item = com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$template_layer_list().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into a new unmanaged TemplateBean, then copies it into the realm at
     * the end. Unlike createOrUpdateUsingJsonObject it has no update mode, so every call makes new
     * rows through copyToRealm. Keys not listed here are skipped. A null or missing id throws
     * IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.daltelin.briefstore.activity.template2.bean.TemplateBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set only when an id value is read, so a document without an id is rejected after the
        // whole object has been consumed.
        boolean jsonHasPrimaryKey = false;
        final com.daltelin.briefstore.activity.template2.bean.TemplateBean obj = new com.daltelin.briefstore.activity.template2.bean.TemplateBean();
        final com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface objProxy = (com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // The null token is skipped before the throw, leaving the reader just past that
                // value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    // The cast narrows nothing, since nextInt already returns an int; a number
                    // outside the int range makes nextInt throw.
                    objProxy.realmSet$id((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("template_name")) {
                // Each string field reads the next string token, or consumes a null token and
                // stores null; a skipped key keeps the field's default value on the new object.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$template_name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$template_name(null);
                }
            } else if (name.equals("is_show")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$is_show((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$is_show(null);
                }
            } else if (name.equals("nav_preview")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$nav_preview((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$nav_preview(null);
                }
            } else if (name.equals("back_preview")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$back_preview((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$back_preview(null);
                }
            } else if (name.equals("updatetime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$updatetime((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$updatetime(null);
                }
            } else if (name.equals("type_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$type_id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$type_id(null);
                }
            } else if (name.equals("template_layer_list")) {
                // A null token stores a null list on the unmanaged object; otherwise a fresh
                // RealmList is set first so the loop below has a list to append to.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$template_layer_list(null);
                } else {
                    objProxy.realmSet$template_layer_list(new RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each array element is parsed by the TemplateLayerBean proxy from the
                        // same reader, so it must consume exactly one object per loop turn for
                        // hasNext to stay in step.
                        com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean item = com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$template_layer_list().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so extra
                // JSON fields do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The unmanaged object becomes managed here; the nested list items are copied with it.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy by filling the thread-local context, constructing, and
     * clearing it. Default values are turned off, so construction does not write defaults into a
     * row that copy has just filled.
     */
    private static com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class), false, Collections.<String> emptyList());
        io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy obj = new io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed TemplateBean for the given object. A live object already in this realm
     * file is returned unchanged. An object from another thread is rejected. With update true, an
     * existing row with the same id is overwritten through update; otherwise copy makes a new row.
     * The cache maps source objects to the proxies already produced in this operation, so shared
     * or circular references resolve to one row.
     */
    public static com.daltelin.briefstore.activity.template2.bean.TemplateBean copyOrUpdate(Realm realm, TemplateBeanColumnInfo columnInfo, com.daltelin.briefstore.activity.template2.bean.TemplateBean object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut, so even a frozen object from this same realm file is
        // copied again rather than returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread but a different realm file falls through, and the object is copied into
            // this realm.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A hit means this object was already written earlier in the same copy, for example as a
        // layer reached twice, so that proxy is reused.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.daltelin.briefstore.activity.template2.bean.TemplateBean) cachedRealmObject;
        }

        com.daltelin.briefstore.activity.template2.bean.TemplateBean realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts equal to update and becomes false when no row has the id, so the
        // decision below uses the lookup result. Example: update true and id 7 missing gives copy;
        // update true and id 7 found gives update.
        if (canUpdate) {
            Table table = realm.getTable(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
            long pkColumnKey = columnInfo.idColKey;
            long colKey = table.findFirstLong(pkColumnKey, ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id());
            if (colKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(colKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy();
                    // Cached before update runs so that any link back to this object during the
                    // list copy finds the proxy instead of recursing forever.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Inserts a new row from newObject's values with OsObjectBuilder and returns its proxy.
     * Scalars go into the builder first. After the row exists, the proxy is cached and the layer
     * list is filled. The update flag is only passed on to the nested copyOrUpdate calls.
     */
    public static com.daltelin.briefstore.activity.template2.bean.TemplateBean copy(Realm realm, TemplateBeanColumnInfo columnInfo, com.daltelin.briefstore.activity.template2.bean.TemplateBean newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.daltelin.briefstore.activity.template2.bean.TemplateBean) cachedRealmObject;
        }

        com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface realmObjectSource = (com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) newObject;

        Table table = realm.getTable(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.template_nameColKey, realmObjectSource.realmGet$template_name());
        builder.addString(columnInfo.is_showColKey, realmObjectSource.realmGet$is_show());
        builder.addString(columnInfo.nav_previewColKey, realmObjectSource.realmGet$nav_preview());
        builder.addString(columnInfo.back_previewColKey, realmObjectSource.realmGet$back_preview());
        builder.addString(columnInfo.updatetimeColKey, realmObjectSource.realmGet$updatetime());
        builder.addString(columnInfo.type_idColKey, realmObjectSource.realmGet$type_id());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // newProxyInstance binds the proxy with default values off, so the builder's values are
        // not overwritten during construction.
        io.realm.com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // Caching before the links are copied lets a layer that refers back to this object find
        // the new proxy instead of making a second row.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> template_layer_listList = realmObjectSource.realmGet$template_layer_list();
        // A null source list leaves the new row's link list as created by the builder; a non-null
        // one is copied in order, each item taken from the cache or copied or updated into the
        // realm.
        if (template_layer_listList != null) {
            RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> template_layer_listRealmList = realmObjectCopy.realmGet$template_layer_list();
            template_layer_listRealmList.clear();
            for (int i = 0; i < template_layer_listList.size(); i++) {
                com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean template_layer_listItem = template_layer_listList.get(i);
                com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean cachetemplate_layer_list = (com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean) cache.get(template_layer_listItem);
                if (cachetemplate_layer_list != null) {
                    template_layer_listRealmList.add(cachetemplate_layer_list);
                } else {
                    template_layer_listRealmList.add(com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.copyOrUpdate(realm, (com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.TemplateLayerBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean.class), template_layer_listItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object as a new row with native table calls and returns its object key, without
     * building a proxy. A live object already in this realm returns its own key. An id that
     * already exists raises the duplicate primary key exception. Null strings are not written, so
     * those columns keep whatever the new row starts with.
     */
    public static long insert(Realm realm, com.daltelin.briefstore.activity.template2.bean.TemplateBean object, Map<RealmModel, Long> cache) {
        // Frozen or other-file objects do not take this shortcut and are inserted as new rows.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        long tableNativePtr = table.getNativePtr();
        TemplateBeanColumnInfo columnInfo = (TemplateBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        long pkColumnKey = columnInfo.idColKey;
        long colKey = Table.NO_MATCH;
        Object primaryKeyValue = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id();
        // The int id is boxed into primaryKeyValue, so it is used for both the search and the
        // exception message.
        if (primaryKeyValue != null) {
            colKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id());
        }
        if (colKey == Table.NO_MATCH) {
            colKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id());
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Stored before the links are written, so a layer that points back to this object gets
        // this key from the cache instead of being inserted again.
        cache.put(object, colKey);
        String realmGet$template_name = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$template_name();
        if (realmGet$template_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.template_nameColKey, colKey, realmGet$template_name, false);
        }
        String realmGet$is_show = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$is_show();
        if (realmGet$is_show != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.is_showColKey, colKey, realmGet$is_show, false);
        }
        String realmGet$nav_preview = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$nav_preview();
        if (realmGet$nav_preview != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nav_previewColKey, colKey, realmGet$nav_preview, false);
        }
        String realmGet$back_preview = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$back_preview();
        if (realmGet$back_preview != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.back_previewColKey, colKey, realmGet$back_preview, false);
        }
        String realmGet$updatetime = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$updatetime();
        if (realmGet$updatetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatetimeColKey, colKey, realmGet$updatetime, false);
        }
        String realmGet$type_id = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$type_id();
        if (realmGet$type_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.type_idColKey, colKey, realmGet$type_id, false);
        }

        RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> template_layer_listList = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$template_layer_list();
        if (template_layer_listList != null) {
            // A fresh row's link list starts empty here, so items are only appended. Each layer is
            // looked up in the cache first and inserted through the TemplateLayerBean proxy only
            // when missing; the returned key is then linked.
            OsList template_layer_listOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.template_layer_listColKey);
            for (com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean template_layer_listItem : template_layer_listList) {
                Long cacheItemIndextemplate_layer_list = cache.get(template_layer_listItem);
                if (cacheItemIndextemplate_layer_list == null) {
                    cacheItemIndextemplate_layer_list = com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.insert(realm, template_layer_listItem, cache);
                }
                template_layer_listOsList.addRow(cacheItemIndextemplate_layer_list);
            }
        }

        return colKey;
    }

    /**
     * Bulk form of the single insert, with the table, native pointer and column info fetched once
     * for the whole iterator. Objects already in the cache, or already managed in this realm, are
     * only recorded and skipped. Each other object gets a new row, and a duplicate id throws
     * partway through, after earlier objects were written.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        long tableNativePtr = table.getNativePtr();
        TemplateBeanColumnInfo columnInfo = (TemplateBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        long pkColumnKey = columnInfo.idColKey;
        com.daltelin.briefstore.activity.template2.bean.TemplateBean object = null;
        while (objects.hasNext()) {
            object = (com.daltelin.briefstore.activity.template2.bean.TemplateBean) objects.next();
            // An object met earlier in this batch, directly or as a link target, is not written
            // twice.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // Records the existing key so later link writes in this batch can point at it.
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long colKey = Table.NO_MATCH;
            Object primaryKeyValue = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                colKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id());
            }
            if (colKey == Table.NO_MATCH) {
                colKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id());
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, colKey);
            String realmGet$template_name = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$template_name();
            if (realmGet$template_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.template_nameColKey, colKey, realmGet$template_name, false);
            }
            String realmGet$is_show = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$is_show();
            if (realmGet$is_show != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.is_showColKey, colKey, realmGet$is_show, false);
            }
            String realmGet$nav_preview = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$nav_preview();
            if (realmGet$nav_preview != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nav_previewColKey, colKey, realmGet$nav_preview, false);
            }
            String realmGet$back_preview = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$back_preview();
            if (realmGet$back_preview != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.back_previewColKey, colKey, realmGet$back_preview, false);
            }
            String realmGet$updatetime = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$updatetime();
            if (realmGet$updatetime != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.updatetimeColKey, colKey, realmGet$updatetime, false);
            }
            String realmGet$type_id = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$type_id();
            if (realmGet$type_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.type_idColKey, colKey, realmGet$type_id, false);
            }

            RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> template_layer_listList = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$template_layer_list();
            if (template_layer_listList != null) {
                OsList template_layer_listOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.template_layer_listColKey);
                for (com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean template_layer_listItem : template_layer_listList) {
                    Long cacheItemIndextemplate_layer_list = cache.get(template_layer_listItem);
                    if (cacheItemIndextemplate_layer_list == null) {
                        cacheItemIndextemplate_layer_list = com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.insert(realm, template_layer_listItem, cache);
                    }
                    template_layer_listOsList.addRow(cacheItemIndextemplate_layer_list);
                }
            }

        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and overwritten instead of
     * raising a duplicate error. Every string column is written, and null values are set
     * explicitly, so old values on a reused row do not survive. The layer links are replaced to
     * match the object's list exactly.
     */
    public static long insertOrUpdate(Realm realm, com.daltelin.briefstore.activity.template2.bean.TemplateBean object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        long tableNativePtr = table.getNativePtr();
        TemplateBeanColumnInfo columnInfo = (TemplateBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        long pkColumnKey = columnInfo.idColKey;
        long colKey = Table.NO_MATCH;
        Object primaryKeyValue = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            colKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id());
        }
        if (colKey == Table.NO_MATCH) {
            // Runs only when no row has the id; on a match the existing key is kept and its
            // columns are overwritten below.
            colKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id());
        }
        cache.put(object, colKey);
        String realmGet$template_name = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$template_name();
        if (realmGet$template_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.template_nameColKey, colKey, realmGet$template_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.template_nameColKey, colKey, false);
        }
        String realmGet$is_show = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$is_show();
        if (realmGet$is_show != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.is_showColKey, colKey, realmGet$is_show, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.is_showColKey, colKey, false);
        }
        String realmGet$nav_preview = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$nav_preview();
        if (realmGet$nav_preview != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nav_previewColKey, colKey, realmGet$nav_preview, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.nav_previewColKey, colKey, false);
        }
        String realmGet$back_preview = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$back_preview();
        if (realmGet$back_preview != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.back_previewColKey, colKey, realmGet$back_preview, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.back_previewColKey, colKey, false);
        }
        String realmGet$updatetime = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$updatetime();
        if (realmGet$updatetime != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.updatetimeColKey, colKey, realmGet$updatetime, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.updatetimeColKey, colKey, false);
        }
        String realmGet$type_id = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$type_id();
        if (realmGet$type_id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.type_idColKey, colKey, realmGet$type_id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.type_idColKey, colKey, false);
        }

        // The link list is opened first so its current size can decide between the in-place and
        // the rebuild path.
        OsList template_layer_listOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.template_layer_listColKey);
        RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> template_layer_listList = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$template_layer_list();
        // Example: the row holds 3 links and the object's list has 3 items, so each position is
        // overwritten with setRow. With 2 items the links are cleared and 2 are appended. A null
        // list clears all links.
        if (template_layer_listList != null && template_layer_listList.size() == template_layer_listOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = template_layer_listList.size();
            for (int i = 0; i < objects; i++) {
                com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean template_layer_listItem = template_layer_listList.get(i);
                Long cacheItemIndextemplate_layer_list = cache.get(template_layer_listItem);
                if (cacheItemIndextemplate_layer_list == null) {
                    // Nested layers use their own insertOrUpdate, so an existing layer row with a
                    // matching key is updated rather than duplicated.
                    cacheItemIndextemplate_layer_list = com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.insertOrUpdate(realm, template_layer_listItem, cache);
                }
                template_layer_listOsList.setRow(i, cacheItemIndextemplate_layer_list);
            }
        } else {
            // Covers both a null list, which leaves the row with no links, and a list of a
            // different size, which is rebuilt in order.
            template_layer_listOsList.removeAll();
            if (template_layer_listList != null) {
                for (com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean template_layer_listItem : template_layer_listList) {
                    Long cacheItemIndextemplate_layer_list = cache.get(template_layer_listItem);
                    if (cacheItemIndextemplate_layer_list == null) {
                        cacheItemIndextemplate_layer_list = com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.insertOrUpdate(realm, template_layer_listItem, cache);
                    }
                    template_layer_listOsList.addRow(cacheItemIndextemplate_layer_list);
                }
            }
        }

        return colKey;
    }

    /**
     * Bulk form of insertOrUpdate, reusing the table, pointer and column info for every element.
     * Cached or already-managed objects are skipped after recording their keys. For the others
     * each row is found or created by id, all string columns including nulls are written, and the
     * link list is replaced as in the single-object form.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        long tableNativePtr = table.getNativePtr();
        TemplateBeanColumnInfo columnInfo = (TemplateBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        long pkColumnKey = columnInfo.idColKey;
        com.daltelin.briefstore.activity.template2.bean.TemplateBean object = null;
        while (objects.hasNext()) {
            object = (com.daltelin.briefstore.activity.template2.bean.TemplateBean) objects.next();
            // An object already handled in this batch, for example as a linked layer, is not
            // written again.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long colKey = Table.NO_MATCH;
            Object primaryKeyValue = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                colKey = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id());
            }
            if (colKey == Table.NO_MATCH) {
                colKey = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$id());
            }
            cache.put(object, colKey);
            String realmGet$template_name = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$template_name();
            if (realmGet$template_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.template_nameColKey, colKey, realmGet$template_name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.template_nameColKey, colKey, false);
            }
            String realmGet$is_show = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$is_show();
            if (realmGet$is_show != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.is_showColKey, colKey, realmGet$is_show, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.is_showColKey, colKey, false);
            }
            String realmGet$nav_preview = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$nav_preview();
            if (realmGet$nav_preview != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nav_previewColKey, colKey, realmGet$nav_preview, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nav_previewColKey, colKey, false);
            }
            String realmGet$back_preview = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$back_preview();
            if (realmGet$back_preview != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.back_previewColKey, colKey, realmGet$back_preview, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.back_previewColKey, colKey, false);
            }
            String realmGet$updatetime = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$updatetime();
            if (realmGet$updatetime != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.updatetimeColKey, colKey, realmGet$updatetime, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.updatetimeColKey, colKey, false);
            }
            String realmGet$type_id = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$type_id();
            if (realmGet$type_id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.type_idColKey, colKey, realmGet$type_id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.type_idColKey, colKey, false);
            }

            OsList template_layer_listOsList = new OsList(table.getUncheckedRow(colKey), columnInfo.template_layer_listColKey);
            RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> template_layer_listList = ((com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) object).realmGet$template_layer_list();
            // Same equal-size rule as the single form: equal sizes update positions in place, any
            // other size or a null list goes through removeAll.
            if (template_layer_listList != null && template_layer_listList.size() == template_layer_listOsList.size()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                int objectCount = template_layer_listList.size();
                for (int i = 0; i < objectCount; i++) {
                    com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean template_layer_listItem = template_layer_listList.get(i);
                    Long cacheItemIndextemplate_layer_list = cache.get(template_layer_listItem);
                    if (cacheItemIndextemplate_layer_list == null) {
                        cacheItemIndextemplate_layer_list = com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.insertOrUpdate(realm, template_layer_listItem, cache);
                    }
                    template_layer_listOsList.setRow(i, cacheItemIndextemplate_layer_list);
                }
            } else {
                template_layer_listOsList.removeAll();
                if (template_layer_listList != null) {
                    for (com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean template_layer_listItem : template_layer_listList) {
                        Long cacheItemIndextemplate_layer_list = cache.get(template_layer_listItem);
                        if (cacheItemIndextemplate_layer_list == null) {
                            cacheItemIndextemplate_layer_list = com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.insertOrUpdate(realm, template_layer_listItem, cache);
                        }
                        template_layer_listOsList.addRow(cacheItemIndextemplate_layer_list);
                    }
                }
            }

        }
    }

    /**
     * Copies a managed TemplateBean into a new unmanaged one, following links down to maxDepth. A
     * null input or a depth past maxDepth returns null. The cache maps each managed object to its
     * copy and the shallowest depth it was reached at, so shared objects are copied once. Example
     * with maxDepth 1: the root at depth 0 gets its scalars and its layers copied at depth 1.
     */
    public static com.daltelin.briefstore.activity.template2.bean.TemplateBean createDetachedCopy(com.daltelin.briefstore.activity.template2.bean.TemplateBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.daltelin.briefstore.activity.template2.bean.TemplateBean unmanagedObject;
        // First visit: the empty copy is cached before its fields are filled, so a cycle back to
        // this object returns the same instance.
        if (cachedObject == null) {
            unmanagedObject = new com.daltelin.briefstore.activity.template2.bean.TemplateBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.daltelin.briefstore.activity.template2.bean.TemplateBean) cachedObject.object;
            }
            unmanagedObject = (com.daltelin.briefstore.activity.template2.bean.TemplateBean) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface unmanagedCopy = (com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) unmanagedObject;
        com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface realmSource = (com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) realmObject;
        // Plain field copies into an unmanaged object; the managed-only rule in realmSet$id
        // applies only to proxies.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$template_name(realmSource.realmGet$template_name());
        unmanagedCopy.realmSet$is_show(realmSource.realmGet$is_show());
        unmanagedCopy.realmSet$nav_preview(realmSource.realmGet$nav_preview());
        unmanagedCopy.realmSet$back_preview(realmSource.realmGet$back_preview());
        unmanagedCopy.realmSet$updatetime(realmSource.realmGet$updatetime());
        unmanagedCopy.realmSet$type_id(realmSource.realmGet$type_id());

        // Deep copy of template_layer_list
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$template_layer_list(null);
        } else {
            RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> managedtemplate_layer_listList = realmSource.realmGet$template_layer_list();
            RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> unmanagedtemplate_layer_listList = new RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean>();
            // The empty list is attached before it is filled; items are added to the same instance
            // afterwards.
            unmanagedCopy.realmSet$template_layer_list(unmanagedtemplate_layer_listList);
            int nextDepth = currentDepth + 1;
            int size = managedtemplate_layer_listList.size();
            for (int i = 0; i < size; i++) {
                // Each layer is copied one level deeper through the TemplateLayerBean proxy,
                // sharing the same cache, and may come back null if that copy returns null.
                com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean item = com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.createDetachedCopy(managedtemplate_layer_listList.get(i), nextDepth, maxDepth, cache);
                unmanagedtemplate_layer_listList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites the row behind realmObject with every value from newObject and returns
     * realmObject itself. Scalars and the rebuilt layer list are collected in an OsObjectBuilder
     * and written with one updateExistingObject call. The builder carries the id, which matches
     * the row found by copyOrUpdate.
     */
    static com.daltelin.briefstore.activity.template2.bean.TemplateBean update(Realm realm, TemplateBeanColumnInfo columnInfo, com.daltelin.briefstore.activity.template2.bean.TemplateBean realmObject, com.daltelin.briefstore.activity.template2.bean.TemplateBean newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface realmObjectTarget = (com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) realmObject;
        com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface realmObjectSource = (com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxyInterface) newObject;
        Table table = realm.getTable(com.daltelin.briefstore.activity.template2.bean.TemplateBean.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addString(columnInfo.template_nameColKey, realmObjectSource.realmGet$template_name());
        builder.addString(columnInfo.is_showColKey, realmObjectSource.realmGet$is_show());
        builder.addString(columnInfo.nav_previewColKey, realmObjectSource.realmGet$nav_preview());
        builder.addString(columnInfo.back_previewColKey, realmObjectSource.realmGet$back_preview());
        builder.addString(columnInfo.updatetimeColKey, realmObjectSource.realmGet$updatetime());
        builder.addString(columnInfo.type_idColKey, realmObjectSource.realmGet$type_id());

        RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> template_layer_listList = realmObjectSource.realmGet$template_layer_list();
        // Layers come from the cache or from copyOrUpdate with update fixed to true, so layer rows
        // with matching keys are overwritten as well.
        if (template_layer_listList != null) {
            RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean> template_layer_listManagedCopy = new RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean>();
            for (int i = 0; i < template_layer_listList.size(); i++) {
                com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean template_layer_listItem = template_layer_listList.get(i);
                com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean cachetemplate_layer_list = (com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean) cache.get(template_layer_listItem);
                if (cachetemplate_layer_list != null) {
                    template_layer_listManagedCopy.add(cachetemplate_layer_list);
                } else {
                    template_layer_listManagedCopy.add(com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.copyOrUpdate(realm, (com_daltelin_briefstore_activity_template2_bean_TemplateLayerBeanRealmProxy.TemplateLayerBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean.class), template_layer_listItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.template_layer_listColKey, template_layer_listManagedCopy);
        } else {
            // A null source list is written as an empty list, so updating with a null list removes
            // all existing links.
            builder.addObjectList(columnInfo.template_layer_listColKey, new RealmList<com.daltelin.briefstore.activity.template2.bean.TemplateLayerBean>());
        }

        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Builds a readable form such as TemplateBean =
     * proxy[{id:5},{template_name:null},...,{template_layer_list:RealmList<TemplateLayerBean>[2]}].
     * Null strings print as the word null, and the list shows only its size. A deleted or
     * otherwise invalid object prints Invalid object instead, before any getter can throw.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TemplateBean = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("id");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("template_name");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$template_name() != null ? realmGet$template_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("is_show");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$is_show() != null ? realmGet$is_show() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("nav_preview");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$nav_preview() != null ? realmGet$nav_preview() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("back_preview");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$back_preview() != null ? realmGet$back_preview() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("updatetime");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$updatetime() != null ? realmGet$updatetime() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("type_id");
        stringBuilder.append(":");
        stringBuilder.append(realmGet$type_id() != null ? realmGet$type_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{");
        stringBuilder.append("template_layer_list");
        stringBuilder.append(":");
        stringBuilder.append("RealmList<TemplateLayerBean>[").append(realmGet$template_layer_list().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets other helpers reach this proxy's realm and row, for example the cross-realm checks in
     * copyOrUpdate and insert.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and object key with the usual 17 and 31 multipliers,
     * matching the parts that equals compares. The long key is folded by XOR of its halves.
     * Example: key 5 gives 5 ^ 0 = 5 as the last term. Version and frozen state are not included,
     * so equal objects still hash the same.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long colKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (colKey ^ (colKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only if they are the same class, in realm files with the same path, in
     * the same frozen state, at the same version, and point at the same table and object key.
     * Example: a live proxy and a frozen proxy of one row are not equal, because the frozen check
     * fails.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        @SuppressWarnings("unchecked")
        com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy aTemplateBean = (com_daltelin_briefstore_activity_template2_bean_TemplateBeanRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aTemplateBean.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Realm instances at different versions compare unequal even for the same row, so a proxy
        // from an older frozen snapshot does not equal a newer one.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTemplateBean.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aTemplateBean.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}
