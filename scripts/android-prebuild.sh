#!/usr/bin/env bash
# Prepares the app for a plain-Maven build (no Gradle, no Android SDK):
#  1. unpacks every .aar dependency (list from dependency:build-classpath),
#  2. extracts each AAR's classes.jar into target/classes (so javac and surefire see them),
#  3. runs aapt over the app's res + every AAR's res: R.java for the app package and
#     for every library package, plus a resource apk that Robolectric loads,
#  4. writes com/android/tools/test_config.properties for Robolectric's binary resources.
# Usage: android-prebuild.sh BASEDIR BUILDDIR AAR_LIST_FILE FRAMEWORK_RES_APK
set -euo pipefail

base=$1 out=$2 list=$3 framework=$4
manifest=$base/src/main/AndroidManifest.xml
aardir=$out/aar
gen=$out/generated-sources/aapt
classes=$out/classes
apk=$out/resources.apk
testcfg=$out/test-classes/com/android/tools

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "android-prebuild: '$tool' not found (apt-get install aapt unzip android-framework-res)" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "android-prebuild: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$aardir" "$gen"
mkdir -p "$aardir" "$gen" "$classes" "$testcfg"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
res_args=()
pkgs=()
IFS=':' read -r -a aars < "$list" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  d=$aardir/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qq -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -qq -o "$d/classes.jar" -d "$classes"
  fi
  if [ -d "$d/res" ]; then
    # aapt 1 does not know the <id name="x"/> shorthand that newer AARs use
    find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -n1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then
    pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$manifest" \
  -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$gen" \
  -F "$apk"

cat > "$testcfg/test_config.properties" <<CFG
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
CFG
