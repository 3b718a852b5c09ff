#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has put
# every AAR in target/aar/<scope>/.  It
#  1. unpacks each AAR's classes.jar (+ libs/*.jar) into target/classes (test-scope AARs:
#     target/test-classes), which Maven puts on every compile/test class path;
#  2. compiles each AAR's res/ and the app's res/ with aapt2, links them against the
#     platform framework-res.apk into target/resources.ap_ and writes R.java for the app
#     package and every library package to target/generated-sources/r;
#  3. writes com/android/tools/test_config.properties, which points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
W=$T/aar-work
rm -rf "$W" "$T/generated-sources/r"
mkdir -p "$W" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

overlays=() packages=()
for aar in "$T"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  d=$W/$name
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  [ "$scope" = test ] && continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  packages+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$W/$name.flata"
    overlays+=(-R "$W/$name.flata")
  fi
done

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
aapt2 compile --dir src/main/res -o "$W/app.flata"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx "$app_pkg" | paste -sd:)
aapt2 link -o "$T/resources.ap_" -I "$FW" \
  --manifest src/main/AndroidManifest.xml -A src/main/assets \
  --java "$T/generated-sources/r" --extra-packages "$extra" \
  --auto-add-overlay "${overlays[@]}" -R "$W/app.flata"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$app_pkg
android_merged_assets=$PWD/src/main/assets
EOF
