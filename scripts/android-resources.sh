#!/bin/bash
# Unpacks the AARs copied to target/aar, then compiles the resources and R.java with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T="$PWD/target"
rm -rf "$T/aar-unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
RES=() PKGS=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  case "$aar" in *constraintlayout*)
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} + ;;
  esac
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
ARGS=(-M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk)
if [ -d src/main/res ]; then ARGS+=(-S src/main/res); fi
if [ -d src/main/assets ]; then ARGS+=(-A src/main/assets); fi
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay "${ARGS[@]}" "${RES[@]}" ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
APP_PKG=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
