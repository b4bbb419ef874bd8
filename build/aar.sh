#!/usr/bin/env bash
# Puts the unpacked AARs (target/aar/<artifact>) to work: their classes.jar go to the class
# path, their res/ and the app's res/ go through aapt, which writes R for the app and for each
# library package, and the resource apk that Robolectric reads.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=() packages=()
for file in "$out"/aar/*.aar; do
    aar=${file%.aar}
    name=$(basename "$aar")
    [ "$file" -nt "$aar" ] && rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    case $name in androidx.test.*) test=1 ;; *) test= ;; esac
    if [ -n "$test" ]; then dest="$out/test-classes"; else dest="$out/classes"; fi
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$dest"
    [ -d "$aar/res" ] && [ -z "$test" ] && res+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ -z "$test" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$out/assets"
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" -A "$out/assets" \
    --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=org.bridalor.cityscape
PROPS
