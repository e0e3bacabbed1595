#!/usr/bin/env bash
# Does what the Android Gradle plugin would: puts each AAR's classes on the class path (in the
# classes folder), makes R with aapt from the app's and the AARs' resources, and packs the resource
# apk and test_config.properties that Robolectric loads. Maven runs it (pom.xml, generate-sources).
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
out=$(realpath -m "${1:-target}")
mkdir -p "$out/classes/com/android/tools" "$out/generated-sources/r"
res=(); pkgs=()
for a in "$out"/aars/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && (cd "$out/classes" && unzip -qo "$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$out/classes" && unzip -qo "$j"); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
rm -f "$out/generated-sources/r/com/obnetor/lcok/Manifest.java"  # the project keeps its own
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.obnetor.lcok
PROPS
