#!/usr/bin/env bash
# Unpacks the AAR libraries that Maven copied to target/aar (their classes go to target/classes, on the compile
# and test class paths), then runs Debian's aapt over src/main/res and the AARs' res: R for the app and for each
# library package, and the resources apk that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=$T/generated-sources/r.new
rm -rf "$T/aar-unpacked" "$GEN"
mkdir -p "$T/aar-unpacked" "$T/classes/com/android/tools" "$GEN"
res=() pkgs=()
for a in "$T"/aar/*.aar; do
  d=$T/aar-unpacked/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qo "$j" -d "$T/classes" || [ $? -eq 11 ]; }  # 11: an empty jar
  done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
# R of the packages that the code imports; com.karumi.expandableselector keeps its first-commit R (res/values/public.xml)
pkgs+=(com.example.common io.growing.android.sdk me.iwf.photopicker com.xiao.nicevideoplayer)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" -F "$T/resources.ap_" --extra-packages "$extra"
rm "$GEN/com/beldador/nothing/Manifest.java"  # the first commit holds it
rm -rf "$T/generated-sources/r" && mv "$GEN" "$T/generated-sources/r"
mkdir -p src/main/assets
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.beldador.nothing
PROPS
