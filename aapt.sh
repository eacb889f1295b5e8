#!/bin/sh
# Compiles the app's and the AARs' resources into target/resources.ap_, generates R for each package, and BuildConfig.
set -e
T=target
mkdir -p $T/generated-sources/r/com/daltelin/briefstore
sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' $T/aar/*/res/values/*.xml 2>/dev/null || true
S=$(for d in $T/aar/*/res; do [ -d "$d" ] && printf -- '-S %s ' "$d"; done)
P=$(for m in $T/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m"; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "$P" -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/generated-sources/r/com/daltelin/briefstore/BuildConfig.java <<'J'
package com.daltelin.briefstore;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
J
