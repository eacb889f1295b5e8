/*
 * Maps the CaseImgBean model onto a Realm table with five scalar columns and two link lists. The
 * class is both the live managed object and the set of static routines that move CaseImgBean data
 * into and out of the database. Each managed instance reads and writes its row through proxyState
 * and the column keys in columnInfo, which it takes from the thread-local object context that
 * newProxyInstance sets just before construction. The static routines create rows from JSON
 * objects, JSON streams or unmanaged beans (copy, insert, insertOrUpdate), and createDetachedCopy
 * turns a managed object back into a plain bean down to a given depth. Within one operation, a
 * caller-supplied cache map links each source object to its result, so shared or cyclic references
 * through the two lists resolve to one row or one copy. Nested CaseImgAttrBean and
 * CaseImgProductBean items are passed to the matching routines of their own proxy classes.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.daltelin.briefstore.bean.data.CaseImgBean;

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
 * Subclasses the model so an instance can be used wherever a CaseImgBean is expected, but every
 * accessor reads or writes the database row instead of the bean's own fields. Equality and hashing
 * depend on row identity, not on field values.
 */
@SuppressWarnings("all")
public class com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxy extends com.daltelin.briefstore.bean.data.CaseImgBean
    implements RealmObjectProxy, com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface {

    /**
     * Holds the numeric column key of each persisted field as found in the opened file's schema.
     * The keys are looked up at runtime rather than fixed, so the accessors reach the right
     * columns whatever keys the file assigns.
     */
    static final class CaseImgBeanColumnInfo extends ColumnInfo {
        /**
         * One key per persisted field. The copy method below must assign every one of them, or a
         * cloned info would keep stale or zero keys for the fields it missed.
         */
        long idColKey;
        long img_pathColKey;
        long case_idColKey;
        long case_nameColKey;
        long img_typeColKey;
        long attr_listColKey;
        long product_listColKey;

        /**
         * Resolves each key by name in the CaseImgBean object schema. The count of seven passed to
         * the parent matches the seven addColumnDetails calls, so adding a persisted field means
         * raising that number and adding a line here and in copy.
         */
        CaseImgBeanColumnInfo(OsSchemaInfo schemaInfo) {
            super(7);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CaseImgBean");
            // The Java field name and the stored column name are passed as the same string,
            // because every field here is stored under its own name.
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.img_pathColKey = addColumnDetails("img_path", "img_path", objectSchemaInfo);
            this.case_idColKey = addColumnDetails("case_id", "case_id", objectSchemaInfo);
            this.case_nameColKey = addColumnDetails("case_name", "case_name", objectSchemaInfo);
            this.img_typeColKey = addColumnDetails("img_type", "img_type", objectSchemaInfo);
            this.attr_listColKey = addColumnDetails("attr_list", "attr_list", objectSchemaInfo);
            this.product_listColKey = addColumnDetails("product_list", "product_list", objectSchemaInfo);
        }

        /**
         * Clone constructor behind copy(boolean). The parent copies its own state with the
         * requested mutability, then copy(src, this) carries over the seven keys.
         */
        CaseImgBeanColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new CaseImgBeanColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final CaseImgBeanColumnInfo src = (CaseImgBeanColumnInfo) rawSrc;
            final CaseImgBeanColumnInfo dst = (CaseImgBeanColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.img_pathColKey = src.img_pathColKey;
            dst.case_idColKey = src.case_idColKey;
            dst.case_nameColKey = src.case_nameColKey;
            dst.img_typeColKey = src.img_typeColKey;
            dst.attr_listColKey = src.attr_listColKey;
            dst.product_listColKey = src.product_listColKey;
        }
    }

    /**
     * Built once when the class loads and returned unchanged by every getExpectedObjectSchemaInfo
     * call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this object's table, taken from the object context. The field is null until
     * realm$injectObjectContext runs.
     */
    private CaseImgBeanColumnInfo columnInfo;
    /**
     * Links this proxy to its Realm and row and holds the construction-time settings, namely
     * whether default values are accepted and which fields are excluded. Every accessor goes
     * through it.
     */
    private ProxyState<com.daltelin.briefstore.bean.data.CaseImgBean> proxyState;
    /**
     * Wrapper over the row's attr_list link list, built on the first realmGet$attr_list call and
     * kept, so later calls return the same RealmList object.
     */
    private RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> attr_listRealmList;
    /**
     * Cached wrapper over the row's product_list link list, built lazily in the same way as
     * attr_listRealmList.
     */
    private RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> product_listRealmList;

    /**
     * proxyState must be non-null by this line. Its only assignment in this class is in
     * realm$injectObjectContext, which reads the context that newProxyInstance fills before
     * calling this constructor. Once construction is marked finished, the setters stop taking the
     * default-value branch.
     */
    com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (CaseImgBeanColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<CaseImgBean>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Default acceptance and the excluded-field list only matter while proxyState reports the
        // object as under construction; the setters consult them in that phase.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$id() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.idColKey);
    }

    @Override
    public void realmSet$id(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return ;
            }
            final Row row = this.proxyState.getRow$realm();
            // The id column is nullable, so null is stored as an explicit null rather than being
            // rejected.
            if (value == null) {
                row.getTable().setNull(this.columnInfo.idColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.idColKey, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        // Outside construction, null also becomes a stored null; the cast of value to String
        // changes nothing.
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.idColKey);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.idColKey, (String) value);
    }

    @Override
    public String realmGet$img_path() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.img_pathColKey);
    }

    @Override
    public void realmSet$img_path(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return ;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.img_pathColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.img_pathColKey, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.img_pathColKey);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.img_pathColKey, (String) value);
    }

    @Override
    public int realmGet$case_id() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.case_idColKey);
    }

    @Override
    public void realmSet$case_id(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return ;
            }
            final Row row = this.proxyState.getRow$realm();
            // During construction the value is written with the default flag set, just like the
            // string setters, and only when defaults are accepted.
            row.getTable().setLong(this.columnInfo.case_idColKey, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        this.proxyState.getRow$realm().setLong(this.columnInfo.case_idColKey, (long) value);
    }

    @Override
    public String realmGet$case_name() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.case_nameColKey);
    }

    @Override
    public void realmSet$case_name(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return ;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.case_nameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.case_nameColKey, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.case_nameColKey);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.case_nameColKey, (String) value);
    }

    @Override
    public String realmGet$img_type() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.img_typeColKey);
    }

    @Override
    public void realmSet$img_type(String value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return ;
            }
            final Row row = this.proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(this.columnInfo.img_typeColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(this.columnInfo.img_typeColKey, row.getObjectKey(), value, true);
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            this.proxyState.getRow$realm().setNull(this.columnInfo.img_typeColKey);
            return;
        }
        this.proxyState.getRow$realm().setString(this.columnInfo.img_typeColKey, (String) value);
    }

    @Override
    public RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> realmGet$attr_list() {
        this.proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (attr_listRealmList != null) {
            return attr_listRealmList;
        } else {
            OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.attr_listColKey);
            attr_listRealmList = new RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean>(com.daltelin.briefstore.bean.data.CaseImgAttrBean.class, osList, this.proxyState.getRealm$realm());
            return attr_listRealmList;
        }
    }

    @Override
    public void realmSet$attr_list(RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return ;
            }
            if (this.proxyState.getExcludeFields$realm().contains("attr_list")) {
                return ;
            }
            // An unmanaged list can't be linked directly. Its unmanaged items are copied into the
            // Realm with copyToRealm, while null or managed items are kept as they are. This
            // branch does not return, so the rebuilt list goes on into the write below.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) this.proxyState.getRealm$realm();
                final RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> original = value;
                value = new RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean>();
                for (com.daltelin.briefstore.bean.data.CaseImgAttrBean item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        this.proxyState.getRealm$realm().checkIfValid();
        // Opens the row's link list fresh each time instead of using the cached
        // attr_listRealmList.
        OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.attr_listColKey);
        // Matches the stored list to value. When the sizes agree, each slot is overwritten in
        // place with setRow; otherwise the list is emptied and refilled. For example, 3 stored and
        // 3 given means three setRow calls, while 3 stored and 2 given means removeAll followed by
        // two addRow calls.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.daltelin.briefstore.bean.data.CaseImgAttrBean linkedObject = value.get(i);
                // Each item goes through checkValidObject before it is cast to RealmObjectProxy
                // and its row key is read; the cast needs a managed proxy.
                this.proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            // A null value leaves the stored list empty, because removeAll has already run.
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.daltelin.briefstore.bean.data.CaseImgAttrBean linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> realmGet$product_list() {
        this.proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (product_listRealmList != null) {
            return product_listRealmList;
        } else {
            OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.product_listColKey);
            product_listRealmList = new RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean>(com.daltelin.briefstore.bean.data.CaseImgProductBean.class, osList, this.proxyState.getRealm$realm());
            return product_listRealmList;
        }
    }

    @Override
    public void realmSet$product_list(RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return ;
            }
            if (this.proxyState.getExcludeFields$realm().contains("product_list")) {
                return ;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) this.proxyState.getRealm$realm();
                final RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> original = value;
                value = new RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean>();
                for (com.daltelin.briefstore.bean.data.CaseImgProductBean item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        this.proxyState.getRealm$realm().checkIfValid();
        OsList osList = this.proxyState.getRow$realm().getModelList(this.columnInfo.product_listColKey);
        // Uses the same in-place or clear-and-refill choice as for attr_list. A null value empties
        // the stored list and returns.
        if (value != null && value.size() == osList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.daltelin.briefstore.bean.data.CaseImgProductBean linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                com.daltelin.briefstore.bean.data.CaseImgProductBean linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Describes the table this model expects: seven persisted properties and no computed ones,
     * which are the 7 and 0 passed to the builder. On each scalar, the three flags are primary
     * key, indexed and required. Only case_id is required, which is why the JSON readers reject a
     * null case_id, and no column is a primary key.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("CaseImgBean", 7, 0);
        builder.addPersistedProperty("id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("img_path", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("case_id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("case_name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("img_type", RealmFieldType.STRING, false, false, false);
        // Each link list names its target class by its internal name, so CaseImgAttrBean and
        // CaseImgProductBean must exist in the same schema.
        builder.addPersistedLinkProperty("attr_list", RealmFieldType.LIST, "CaseImgAttrBean");
        builder.addPersistedLinkProperty("product_list", RealmFieldType.LIST, "CaseImgProductBean");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds the key lookup against the schema of a file that is actually open, unlike the
     * expected schema above, which is fixed when the class loads.
     */
    public static CaseImgBeanColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CaseImgBeanColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "CaseImgBean";
    }

    @SuppressWarnings("cast")
    public static com.daltelin.briefstore.bean.data.CaseImgBean createOrUpdateUsingJsonObject(Realm realm,
        JSONObject json, boolean update)
        throws JSONException {
        // List fields present in the JSON are excluded, so the new object gets no default list for
        // them; the JSON content replaces them below. The capacity of 2 matches the two list
        // fields.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("attr_list")) {
            excludeFields.add("attr_list");
        }
        if (json.has("product_list")) {
            excludeFields.add("product_list");
        }
        // Always creates a new object, with default values accepted. No existing object is looked
        // up here, whatever update is.
        com.daltelin.briefstore.bean.data.CaseImgBean obj = realm.createObjectInternal(com.daltelin.briefstore.bean.data.CaseImgBean.class, true, excludeFields);
        final com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface objProxy = (com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) obj;
        // A key missing from the JSON leaves the field at whatever construction gave it, while an
        // explicit JSON null writes null.
        if (json.has("id")) {
            if (json.isNull("id")) {
                objProxy.realmSet$id(null);
            } else {
                objProxy.realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("img_path")) {
            if (json.isNull("img_path")) {
                objProxy.realmSet$img_path(null);
            } else {
                objProxy.realmSet$img_path((String) json.getString("img_path"));
            }
        }
        if (json.has("case_id")) {
            if (json.isNull("case_id")) {
                // case_id is required, so an explicit null aborts with IllegalArgumentException.
                // This method does not remove the object already created above.
                throw new IllegalArgumentException("Trying to set non-nullable field 'case_id' to null.");
            } else {
                // getInt also accepts numeric JSON values that aren't whole numbers and narrows
                // them, so 12.7 becomes 12.
                objProxy.realmSet$case_id((int) json.getInt("case_id"));
            }
        }
        if (json.has("case_name")) {
            if (json.isNull("case_name")) {
                objProxy.realmSet$case_name(null);
            } else {
                objProxy.realmSet$case_name((String) json.getString("case_name"));
            }
        }
        if (json.has("img_type")) {
            if (json.isNull("img_type")) {
                objProxy.realmSet$img_type(null);
            } else {
                objProxy.realmSet$img_type((String) json.getString("img_type"));
            }
        }
        if (json.has("attr_list")) {
            if (json.isNull("attr_list")) {
                objProxy.realmSet$attr_list(null);
            } else {
                // Clears the current list first, then each array element is created by
                // CaseImgAttrBean's own JSON routine and appended in array order. An empty array
                // leaves the list empty, and an element that isn't an object makes getJSONObject
                // throw JSONException.
                objProxy.realmGet$attr_list().clear();
                JSONArray array = json.getJSONArray("attr_list");
                for (int i = 0; i < array.length(); i++) {
                    com.daltelin.briefstore.bean.data.CaseImgAttrBean item = com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$attr_list().add(item);
                }
            }
        }
        if (json.has("product_list")) {
            if (json.isNull("product_list")) {
                objProxy.realmSet$product_list(null);
            } else {
                // Fills product_list the same way, using CaseImgProductBean's JSON routine for
                // each element.
                objProxy.realmGet$product_list().clear();
                JSONArray array = json.getJSONArray("product_list");
                for (int i = 0; i < array.length(); i++) {
                    com.daltelin.briefstore.bean.data.CaseImgProductBean item = com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$product_list().add(item);
                }
            }
        }
        return obj;
    }

    @TargetApi(11)
    @SuppressWarnings("cast")
    public static com.daltelin.briefstore.bean.data.CaseImgBean createUsingJsonStream(Realm realm,
        JsonReader reader) throws IOException {
        com.daltelin.briefstore.bean.data.CaseImgBean obj = new com.daltelin.briefstore.bean.data.CaseImgBean();
        final com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface objProxy = (com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // peek chooses the branch without consuming anything. A JSON null is consumed with
                // skipValue, so the reader stays positioned for the next name.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
            } else if (name.equals("img_path")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$img_path((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$img_path(null);
                }
            } else if (name.equals("case_id")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextInt also accepts a numeric string, and throws NumberFormatException if
                    // the value can't be read as an int.
                    objProxy.realmSet$case_id((int) reader.nextInt());
                } else {
                    reader.skipValue();
                    // The null token is consumed before the exception, but the exception ends the
                    // parse, so this object is never written.
                    throw new IllegalArgumentException("Trying to set non-nullable field 'case_id' to null.");
                }
            } else if (name.equals("case_name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$case_name((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$case_name(null);
                }
            } else if (name.equals("img_type")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$img_type((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$img_type(null);
                }
            } else if (name.equals("attr_list")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$attr_list(null);
                } else {
                    // Starts from a new empty list, so the array replaces whatever list the new
                    // bean held. Elements are read one object at a time by CaseImgAttrBean's
                    // stream reader and appended in order.
                    objProxy.realmSet$attr_list(new RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.daltelin.briefstore.bean.data.CaseImgAttrBean item = com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$attr_list().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("product_list")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$product_list(null);
                } else {
                    // Handles product_list like attr_list, with CaseImgProductBean's stream reader
                    // for each array element.
                    objProxy.realmSet$product_list(new RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.daltelin.briefstore.bean.data.CaseImgProductBean item = com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$product_list().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names are skipped together with their whole value, nested arrays and
                // objects included, so extra JSON fields are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Returns the managed copy, not obj; later changes to obj are not stored.
        return realm.copyToRealm(obj);
    }

    /**
     * Sets the thread-local object context (Realm, row, column info, no default values, no
     * excluded fields) only for the length of one constructor call, then clears it so a later
     * construction on this thread can't pick up these values. Because defaults are not accepted,
     * setter calls made during construction do nothing, so a proxy built over an existing row
     * never overwrites its stored values.
     */
    private static com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(com.daltelin.briefstore.bean.data.CaseImgBean.class), false, Collections.<String> emptyList());
        com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxy obj = new com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Turns any CaseImgBean into one managed by realm. Objects from the same Realm file are
     * returned as they are, and results already made in this operation are reused. Everything else
     * is built fresh by copy, with update forwarded to the nested items.
     */
    public static com.daltelin.briefstore.bean.data.CaseImgBean copyOrUpdate(Realm realm, CaseImgBeanColumnInfo columnInfo, com.daltelin.briefstore.bean.data.CaseImgBean object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The shortcut applies only to live managed objects. Frozen or unmanaged objects skip it
        // and go on to the cache check.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A live object from a Realm on another thread can't be read here, so it is rejected
            // outright.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same thread and same file means the object is already usable in this Realm. An
            // object from a different file on this thread falls through and is copied.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.daltelin.briefstore.bean.data.CaseImgBean) cachedRealmObject;
        }

        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Builds a new row from newObject's current values. Scalars go into an OsObjectBuilder first,
     * so the row is created in one step with them already set. The proxy is then made and cached
     * before either list is filled.
     */
    public static com.daltelin.briefstore.bean.data.CaseImgBean copy(Realm realm, CaseImgBeanColumnInfo columnInfo, com.daltelin.briefstore.bean.data.CaseImgBean newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.daltelin.briefstore.bean.data.CaseImgBean) cachedRealmObject;
        }

        com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface realmObjectSource = (com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) newObject;

        Table table = realm.getTable(com.daltelin.briefstore.bean.data.CaseImgBean.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.idColKey, realmObjectSource.realmGet$id());
        // Null strings from the source are handed to the builder as they are, and the string
        // columns are nullable.
        builder.addString(columnInfo.img_pathColKey, realmObjectSource.realmGet$img_path());
        builder.addInteger(columnInfo.case_idColKey, realmObjectSource.realmGet$case_id());
        builder.addString(columnInfo.case_nameColKey, realmObjectSource.realmGet$case_name());
        builder.addString(columnInfo.img_typeColKey, realmObjectSource.realmGet$img_type());

        // Create the underlying object and cache it before setting any object/objectlist references
        Row row = builder.createNewObject();
        // The proxy is registered in the cache under the source object before the lists are
        // walked. If a list item, directly or further down, links back to newObject, the cache
        // lookup returns this copy instead of copying it again.
        com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> attr_listList = realmObjectSource.realmGet$attr_list();
        // A null source list leaves the new row's list as it was created; a non-null one is
        // cleared and rebuilt in order. An item already copied in this operation reuses its cached
        // copy, so a source item listed twice yields one row linked twice.
        if (attr_listList != null) {
            RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> attr_listRealmList = realmObjectCopy.realmGet$attr_list();
            attr_listRealmList.clear();
            for (int i = 0; i < attr_listList.size(); i++) {
                com.daltelin.briefstore.bean.data.CaseImgAttrBean attr_listItem = attr_listList.get(i);
                com.daltelin.briefstore.bean.data.CaseImgAttrBean cacheattr_list = (com.daltelin.briefstore.bean.data.CaseImgAttrBean) cache.get(attr_listItem);
                if (cacheattr_list != null) {
                    attr_listRealmList.add(cacheattr_list);
                } else {
                    attr_listRealmList.add(com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.copyOrUpdate(realm, (com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.CaseImgAttrBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.bean.data.CaseImgAttrBean.class), attr_listItem, update, cache, flags));
                }
            }
        }

        // Copies product_list the same way, through CaseImgProductBean's copyOrUpdate for items
        // that aren't in the cache yet.
        RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> product_listList = realmObjectSource.realmGet$product_list();
        if (product_listList != null) {
            RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> product_listRealmList = realmObjectCopy.realmGet$product_list();
            product_listRealmList.clear();
            for (int i = 0; i < product_listList.size(); i++) {
                com.daltelin.briefstore.bean.data.CaseImgProductBean product_listItem = product_listList.get(i);
                com.daltelin.briefstore.bean.data.CaseImgProductBean cacheproduct_list = (com.daltelin.briefstore.bean.data.CaseImgProductBean) cache.get(product_listItem);
                if (cacheproduct_list != null) {
                    product_listRealmList.add(cacheproduct_list);
                } else {
                    product_listRealmList.add(com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.copyOrUpdate(realm, (com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.CaseImgProductBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.bean.data.CaseImgProductBean.class), product_listItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes object as a new row through direct native table calls and returns the row's object
     * key, without building a proxy. An object already managed by a Realm with the same path
     * returns its existing key, and nothing is written.
     */
    public static long insert(Realm realm, com.daltelin.briefstore.bean.data.CaseImgBean object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.daltelin.briefstore.bean.data.CaseImgBean.class);
        long tableNativePtr = table.getNativePtr();
        CaseImgBeanColumnInfo columnInfo = (CaseImgBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.bean.data.CaseImgBean.class);
        long objKey = OsObject.createRow(table);
        // The key is cached before the lists are filled, so a list item that refers back to this
        // object resolves to this key instead of inserting the object again.
        cache.put(object, objKey);
        String realmGet$id = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$id();
        // Null strings are skipped, which leaves the new row's column at its initial value. The
        // last argument, false, marks each write as a real value rather than a default.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
        }
        String realmGet$img_path = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$img_path();
        if (realmGet$img_path != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.img_pathColKey, objKey, realmGet$img_path, false);
        }
        // case_id is written unconditionally, because an int always holds a value.
        Table.nativeSetLong(tableNativePtr, columnInfo.case_idColKey, objKey, ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$case_id(), false);
        String realmGet$case_name = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$case_name();
        if (realmGet$case_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.case_nameColKey, objKey, realmGet$case_name, false);
        }
        String realmGet$img_type = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$img_type();
        if (realmGet$img_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.img_typeColKey, objKey, realmGet$img_type, false);
        }

        RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> attr_listList = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$attr_list();
        if (attr_listList != null) {
            // The OsList is opened over the new row. Items already in the cache reuse their key,
            // others are inserted by CaseImgAttrBean's insert, and the keys are appended in list
            // order.
            OsList attr_listOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.attr_listColKey);
            for (com.daltelin.briefstore.bean.data.CaseImgAttrBean attr_listItem : attr_listList) {
                Long cacheItemIndexattr_list = cache.get(attr_listItem);
                if (cacheItemIndexattr_list == null) {
                    cacheItemIndexattr_list = com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.insert(realm, attr_listItem, cache);
                }
                attr_listOsList.addRow(cacheItemIndexattr_list);
            }
        }

        // Handles product_list as attr_list is handled above, with CaseImgProductBean's insert for
        // items not yet in the cache.
        RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> product_listList = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$product_list();
        if (product_listList != null) {
            OsList product_listOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.product_listColKey);
            for (com.daltelin.briefstore.bean.data.CaseImgProductBean product_listItem : product_listList) {
                Long cacheItemIndexproduct_list = cache.get(product_listItem);
                if (cacheItemIndexproduct_list == null) {
                    cacheItemIndexproduct_list = com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.insert(realm, product_listItem, cache);
                }
                product_listOsList.addRow(cacheItemIndexproduct_list);
            }
        }

        return objKey;
    }

    /**
     * Bulk form of insert. The table, native pointer and column info are fetched once for the
     * whole loop. Every element must be a CaseImgBean, or the cast throws ClassCastException.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.daltelin.briefstore.bean.data.CaseImgBean.class);
        long tableNativePtr = table.getNativePtr();
        CaseImgBeanColumnInfo columnInfo = (CaseImgBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.bean.data.CaseImgBean.class);
        com.daltelin.briefstore.bean.data.CaseImgBean object = null;
        while (objects.hasNext()) {
            object = (com.daltelin.briefstore.bean.data.CaseImgBean) objects.next();
            // Objects already in the cache are skipped, so a bean that appears twice in the
            // iterator, or was reached earlier through a list, is written once.
            if(cache.containsKey(object)) {
                continue;
            }
            // An object already managed by a Realm with this path is not written; only its
            // existing key is recorded, so later list links to it resolve.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            // From here on, each object takes the same steps as the single-object insert.
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$id = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
            }
            String realmGet$img_path = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$img_path();
            if (realmGet$img_path != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.img_pathColKey, objKey, realmGet$img_path, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.case_idColKey, objKey, ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$case_id(), false);
            String realmGet$case_name = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$case_name();
            if (realmGet$case_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.case_nameColKey, objKey, realmGet$case_name, false);
            }
            String realmGet$img_type = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$img_type();
            if (realmGet$img_type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.img_typeColKey, objKey, realmGet$img_type, false);
            }

            RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> attr_listList = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$attr_list();
            if (attr_listList != null) {
                OsList attr_listOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.attr_listColKey);
                for (com.daltelin.briefstore.bean.data.CaseImgAttrBean attr_listItem : attr_listList) {
                    Long cacheItemIndexattr_list = cache.get(attr_listItem);
                    if (cacheItemIndexattr_list == null) {
                        cacheItemIndexattr_list = com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.insert(realm, attr_listItem, cache);
                    }
                    attr_listOsList.addRow(cacheItemIndexattr_list);
                }
            }

            RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> product_listList = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$product_list();
            if (product_listList != null) {
                OsList product_listOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.product_listColKey);
                for (com.daltelin.briefstore.bean.data.CaseImgProductBean product_listItem : product_listList) {
                    Long cacheItemIndexproduct_list = cache.get(product_listItem);
                    if (cacheItemIndexproduct_list == null) {
                        cacheItemIndexproduct_list = com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.insert(realm, product_listItem, cache);
                    }
                    product_listOsList.addRow(cacheItemIndexproduct_list);
                }
            }

        }
    }

    /**
     * Like insert, but every scalar column is written explicitly, and the two lists are reconciled
     * rather than only appended to. A new row is always created; no existing row is looked up.
     */
    public static long insertOrUpdate(Realm realm, com.daltelin.briefstore.bean.data.CaseImgBean object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(com.daltelin.briefstore.bean.data.CaseImgBean.class);
        long tableNativePtr = table.getNativePtr();
        CaseImgBeanColumnInfo columnInfo = (CaseImgBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.bean.data.CaseImgBean.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$id = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$id();
        // Null strings become explicit setNull writes, whereas insert leaves them unwritten.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, objKey, false);
        }
        String realmGet$img_path = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$img_path();
        if (realmGet$img_path != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.img_pathColKey, objKey, realmGet$img_path, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.img_pathColKey, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.case_idColKey, objKey, ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$case_id(), false);
        String realmGet$case_name = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$case_name();
        if (realmGet$case_name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.case_nameColKey, objKey, realmGet$case_name, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.case_nameColKey, objKey, false);
        }
        String realmGet$img_type = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$img_type();
        if (realmGet$img_type != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.img_typeColKey, objKey, realmGet$img_type, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.img_typeColKey, objKey, false);
        }

        // The row is new, so its stored list starts empty, and the in-place setRow branch runs
        // only when the source list is empty too, where it does nothing. Otherwise the list is
        // cleared and refilled in order: three source items mean removeAll and three addRow calls.
        OsList attr_listOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.attr_listColKey);
        RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> attr_listList = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$attr_list();
        if (attr_listList != null && attr_listList.size() == attr_listOsList.size()) {
            int objects = attr_listList.size();
            for (int i = 0; i < objects; i++) {
                com.daltelin.briefstore.bean.data.CaseImgAttrBean attr_listItem = attr_listList.get(i);
                Long cacheItemIndexattr_list = cache.get(attr_listItem);
                if (cacheItemIndexattr_list == null) {
                    // Nested items not yet in the cache go to the item class's insertOrUpdate,
                    // which keeps the same mode down the object graph.
                    cacheItemIndexattr_list = com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.insertOrUpdate(realm, attr_listItem, cache);
                }
                attr_listOsList.setRow(i, cacheItemIndexattr_list);
            }
        } else {
            attr_listOsList.removeAll();
            if (attr_listList != null) {
                for (com.daltelin.briefstore.bean.data.CaseImgAttrBean attr_listItem : attr_listList) {
                    Long cacheItemIndexattr_list = cache.get(attr_listItem);
                    if (cacheItemIndexattr_list == null) {
                        cacheItemIndexattr_list = com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.insertOrUpdate(realm, attr_listItem, cache);
                    }
                    attr_listOsList.addRow(cacheItemIndexattr_list);
                }
            }
        }

        // Reconciles product_list with the same choice between in-place and clear-and-refill,
        // using CaseImgProductBean's insertOrUpdate for items not yet in the cache.
        OsList product_listOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.product_listColKey);
        RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> product_listList = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$product_list();
        if (product_listList != null && product_listList.size() == product_listOsList.size()) {
            int objects = product_listList.size();
            for (int i = 0; i < objects; i++) {
                com.daltelin.briefstore.bean.data.CaseImgProductBean product_listItem = product_listList.get(i);
                Long cacheItemIndexproduct_list = cache.get(product_listItem);
                if (cacheItemIndexproduct_list == null) {
                    cacheItemIndexproduct_list = com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.insertOrUpdate(realm, product_listItem, cache);
                }
                product_listOsList.setRow(i, cacheItemIndexproduct_list);
            }
        } else {
            product_listOsList.removeAll();
            if (product_listList != null) {
                for (com.daltelin.briefstore.bean.data.CaseImgProductBean product_listItem : product_listList) {
                    Long cacheItemIndexproduct_list = cache.get(product_listItem);
                    if (cacheItemIndexproduct_list == null) {
                        cacheItemIndexproduct_list = com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.insertOrUpdate(realm, product_listItem, cache);
                    }
                    product_listOsList.addRow(cacheItemIndexproduct_list);
                }
            }
        }
        return objKey;
    }

    /**
     * Bulk form of insertOrUpdate. It skips cached objects and records objects already in this
     * Realm's file in the same way as the bulk insert, then writes each remaining object as the
     * single-object form does.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.daltelin.briefstore.bean.data.CaseImgBean.class);
        long tableNativePtr = table.getNativePtr();
        CaseImgBeanColumnInfo columnInfo = (CaseImgBeanColumnInfo) realm.getSchema().getColumnInfo(com.daltelin.briefstore.bean.data.CaseImgBean.class);
        com.daltelin.briefstore.bean.data.CaseImgBean object = null;
        while (objects.hasNext()) {
            object = (com.daltelin.briefstore.bean.data.CaseImgBean) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            String realmGet$id = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$id();
            if (realmGet$id != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.idColKey, objKey, realmGet$id, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, objKey, false);
            }
            String realmGet$img_path = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$img_path();
            if (realmGet$img_path != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.img_pathColKey, objKey, realmGet$img_path, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.img_pathColKey, objKey, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.case_idColKey, objKey, ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$case_id(), false);
            String realmGet$case_name = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$case_name();
            if (realmGet$case_name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.case_nameColKey, objKey, realmGet$case_name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.case_nameColKey, objKey, false);
            }
            String realmGet$img_type = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$img_type();
            if (realmGet$img_type != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.img_typeColKey, objKey, realmGet$img_type, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.img_typeColKey, objKey, false);
            }

            // The list of a freshly created row is opened here; the same reconcile rules apply as
            // in the single-object version.
            OsList attr_listOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.attr_listColKey);
            RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> attr_listList = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$attr_list();
            if (attr_listList != null && attr_listList.size() == attr_listOsList.size()) {
                int objectCount = attr_listList.size();
                for (int i = 0; i < objectCount; i++) {
                    com.daltelin.briefstore.bean.data.CaseImgAttrBean attr_listItem = attr_listList.get(i);
                    Long cacheItemIndexattr_list = cache.get(attr_listItem);
                    if (cacheItemIndexattr_list == null) {
                        cacheItemIndexattr_list = com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.insertOrUpdate(realm, attr_listItem, cache);
                    }
                    attr_listOsList.setRow(i, cacheItemIndexattr_list);
                }
            } else {
                attr_listOsList.removeAll();
                if (attr_listList != null) {
                    for (com.daltelin.briefstore.bean.data.CaseImgAttrBean attr_listItem : attr_listList) {
                        Long cacheItemIndexattr_list = cache.get(attr_listItem);
                        if (cacheItemIndexattr_list == null) {
                            cacheItemIndexattr_list = com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.insertOrUpdate(realm, attr_listItem, cache);
                        }
                        attr_listOsList.addRow(cacheItemIndexattr_list);
                    }
                }
            }

            // Applies the same reconcile steps to product_list for each object in the loop.
            OsList product_listOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.product_listColKey);
            RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> product_listList = ((com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) object).realmGet$product_list();
            if (product_listList != null && product_listList.size() == product_listOsList.size()) {
                int objectCount = product_listList.size();
                for (int i = 0; i < objectCount; i++) {
                    com.daltelin.briefstore.bean.data.CaseImgProductBean product_listItem = product_listList.get(i);
                    Long cacheItemIndexproduct_list = cache.get(product_listItem);
                    if (cacheItemIndexproduct_list == null) {
                        cacheItemIndexproduct_list = com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.insertOrUpdate(realm, product_listItem, cache);
                    }
                    product_listOsList.setRow(i, cacheItemIndexproduct_list);
                }
            } else {
                product_listOsList.removeAll();
                if (product_listList != null) {
                    for (com.daltelin.briefstore.bean.data.CaseImgProductBean product_listItem : product_listList) {
                        Long cacheItemIndexproduct_list = cache.get(product_listItem);
                        if (cacheItemIndexproduct_list == null) {
                            cacheItemIndexproduct_list = com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.insertOrUpdate(realm, product_listItem, cache);
                        }
                        product_listOsList.addRow(cacheItemIndexproduct_list);
                    }
                }
            }

        }
    }

    /**
     * Returns an unmanaged CaseImgBean holding realmObject's values, copying linked objects down
     * to maxDepth. The cache is shared by the whole walk, so an object reached more than once maps
     * to one copy.
     */
    public static com.daltelin.briefstore.bean.data.CaseImgBean createDetachedCopy(com.daltelin.briefstore.bean.data.CaseImgBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Objects below the depth limit come back as null. With maxDepth 1, the root at depth 0
        // copies its lists, and the items at depth 1 are copied with their own lists set to null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache records the shallowest depth at which each source object was copied. A repeat
        // visit at the same or a deeper level returns that copy as is. A visit at a shallower
        // level reuses the same unmanaged object but refills it, because it can now go deeper:
        // first seen at depth 2 and later at depth 1, minDepth drops to 1 and its lists are
        // rebuilt with one more level.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        com.daltelin.briefstore.bean.data.CaseImgBean unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.daltelin.briefstore.bean.data.CaseImgBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.minDepth) {
                return (com.daltelin.briefstore.bean.data.CaseImgBean) cachedObject.object;
            }
            unmanagedObject = (com.daltelin.briefstore.bean.data.CaseImgBean) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface unmanagedCopy = (com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) unmanagedObject;
        com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface realmSource = (com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxyInterface) realmObject;
        // Scalars are copied at every depth, including at maxDepth, where only the lists are cut
        // off.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$img_path(realmSource.realmGet$img_path());
        unmanagedCopy.realmSet$case_id(realmSource.realmGet$case_id());
        unmanagedCopy.realmSet$case_name(realmSource.realmGet$case_name());
        unmanagedCopy.realmSet$img_type(realmSource.realmGet$img_type());

        // Deep copy of attr_list
        if (currentDepth == maxDepth) {
            // At the depth limit the copy gets a null list, not an empty one.
            unmanagedCopy.realmSet$attr_list(null);
        } else {
            RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> managedattr_listList = realmSource.realmGet$attr_list();
            RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean> unmanagedattr_listList = new RealmList<com.daltelin.briefstore.bean.data.CaseImgAttrBean>();
            unmanagedCopy.realmSet$attr_list(unmanagedattr_listList);
            // Each item is detached at nextDepth through CaseImgAttrBean's routine, using the same
            // cache, so an item met twice maps to one unmanaged copy.
            int nextDepth = currentDepth + 1;
            int size = managedattr_listList.size();
            for (int i = 0; i < size; i++) {
                com.daltelin.briefstore.bean.data.CaseImgAttrBean item = com_daltelin_briefstore_bean_data_CaseImgAttrBeanRealmProxy.createDetachedCopy(managedattr_listList.get(i), nextDepth, maxDepth, cache);
                unmanagedattr_listList.add(item);
            }
        }

        // Deep copy of product_list
        if (currentDepth == maxDepth) {
            // Cuts product_list off at the depth limit in the same way as attr_list.
            unmanagedCopy.realmSet$product_list(null);
        } else {
            RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> managedproduct_listList = realmSource.realmGet$product_list();
            RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean> unmanagedproduct_listList = new RealmList<com.daltelin.briefstore.bean.data.CaseImgProductBean>();
            unmanagedCopy.realmSet$product_list(unmanagedproduct_listList);
            // Detaches each product_list item one level deeper through CaseImgProductBean's
            // routine, with the shared cache.
            int nextDepth = currentDepth + 1;
            int size = managedproduct_listList.size();
            for (int i = 0; i < size; i++) {
                com.daltelin.briefstore.bean.data.CaseImgProductBean item = com_daltelin_briefstore_bean_data_CaseImgProductBeanRealmProxy.createDetachedCopy(managedproduct_listList.get(i), nextDepth, maxDepth, cache);
                unmanagedproduct_listList.add(item);
            }
        }

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object, or one whose Realm is closed, prints a fixed marker instead of reading
        // its row. Otherwise the output looks like CaseImgBean =
        // proxy[{id:a1},{img_path:null},{case_id:3},{case_name:x},{img_type:null},{attr_list:RealmList<CaseImgAttrBean>[2]},{product_list:RealmList<CaseImgProductBean>[0]}],
        // with each list shown only by its size.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CaseImgBean = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{img_path:");
        stringBuilder.append(realmGet$img_path() != null ? realmGet$img_path() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{case_id:");
        stringBuilder.append(realmGet$case_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{case_name:");
        stringBuilder.append(realmGet$case_name() != null ? realmGet$case_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{img_type:");
        stringBuilder.append(realmGet$img_type() != null ? realmGet$img_type() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{attr_list:");
        stringBuilder.append("RealmList<CaseImgAttrBean>[").append(realmGet$attr_list().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{product_list:");
        stringBuilder.append("RealmList<CaseImgProductBean>[").append(realmGet$product_list().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxy aCaseImgBean = (com_daltelin_briefstore_bean_data_CaseImgBeanRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aCaseImgBean.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        // Comparing versions keeps a live object and a frozen snapshot of the same row apart, even
        // though they share a path, table and key.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCaseImgBean.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aCaseImgBean.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Exposes the internal class name as a constant. It is the same string as getSimpleClassName
     * returns and as the schema uses.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "CaseImgBean";
    }
}
