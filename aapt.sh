#!/bin/sh
# Compiles the app's and the AARs' resources into target/resources.ap_, generates R for each package, and BuildConfig.
set -e
TARGET=target
mkdir -p $TARGET/generated-sources/r/com/daltelin/briefstore
sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' $TARGET/aar/*/res/values/*.xml 2>/dev/null || true
AAR_RES=$(for d in $TARGET/aar/*/res; do [ -d "$d" ] && printf -- '-S %s ' "$d"; done)
AAR_PACKAGES=$(for m in $TARGET/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m"; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$AAR_PACKAGES" -J $TARGET/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $AAR_RES \
  -I /usr/share/android-framework-res/framework-res.apk -F $TARGET/resources.ap_
cat > $TARGET/generated-sources/r/com/daltelin/briefstore/BuildConfig.java <<'EOF'
package com.daltelin.briefstore;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
EOF
