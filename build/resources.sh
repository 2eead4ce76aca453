#!/usr/bin/env bash
# Unpacks the aars that maven-dependency-plugin copied to target/aar, puts their classes in
# target/classes and their assets in target/assets, and runs Debian's aapt over src/main/res and each aar's res/: it writes R for the
# app, for com.dallevio.mainmenu and for each library's package, and the resource apk that
# Robolectric reads (named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/assets" "$t/generated-test-config/com/android/tools"
res=()
pkgs=(com.dallevio.mainmenu)
while read -r aar; do
    dir="$t/aar-x/${aar#$t/aar/}"
    dir="${dir%.aar}"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
    done
    if [ -d "$dir/assets" ]; then
        cp -r "$dir/assets/." "$t/assets/"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done < <(find "$t/aar" -name '*.aar' | sort)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$t/assets" \
    -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.apk" --extra-packages "$extra"
cat > "$t/generated-test-config/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.apk
android_merged_assets=$root/$t/assets
android_custom_package=com.dallevio.apps.utilities.moneysavingpiggy
CONF
