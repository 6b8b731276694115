#!/usr/bin/env bash
# Android resources, AAR classes and staged sources for a plain Maven (JVM + Robolectric) build.
# Called by the pom in generate-sources:  android-prep.sh <target dir> <project dir> <framework-res.apk>
# Reads target/aar/main.txt and target/aar/test.txt, written just before by dependency:build-classpath
# (includeTypes=aar): the AAR files of compile scope / of all scopes, in Maven's resolution order.
#  1. stages src/main/java and stubs/lib as the main sources (target/staged/main);
#  2. unpacks each compile-scope AAR's classes.jar (+ libs/*.jar) into target/classes,
#     and each test-only AAR's (androidx.test:monitor, ...) into target/test-classes;
#  3. runs aapt (v1) over src/main/res + each AAR's res (the first -S wins, so app, then libraries
#     in resolution order), writing R.java for the app package and for every library package that
#     has resources (--extra-packages) to target/generated-sources/r, and target/resources.ap_;
#  4. writes com/android/tools/test_config.properties, from which Robolectric loads that APK.
set -euo pipefail
T=$1 BASE=$2 FRAMEWORK=$3
SRC=$BASE/src/main
MANIFEST=$SRC/AndroidManifest.xml
W=$T/aar/x GEN=$T/generated-sources/r STAGE=$T/staged/main
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$W" "$GEN" "$STAGE"
mkdir -p "$W" "$GEN" "$STAGE" "$T/classes" "$T/test-classes/com/android/tools"

# 1. staged sources
cp -r "$SRC/java/." "$STAGE"
if [ -d "$BASE/stubs/lib" ]; then cp -r "$BASE/stubs/lib/." "$STAGE"; fi

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
mapfile -t MAIN < <(split "$T/aar/main.txt")
mapfile -t ALL < <(split "$T/aar/test.txt")

# 2. AAR classes
res_args=() pkgs=() n=0
for aar in "${MAIN[@]}"; do
  n=$((n + 1)); d=$W/$(printf %03d $n)-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "${ALL[@]}"; do
  printf '%s\n' "${MAIN[@]}" | grep -qxF "$aar" && continue
  d=$W/test-$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d "$d"
  unzip -qo "$d/classes.jar" -d "$T/test-classes"
done

# 3. resources
asset_args=()
if [ -d "$SRC/assets" ]; then asset_args=(-A "$SRC/assets"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd: -)
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
     -M "$MANIFEST" -S "$SRC/res" "${res_args[@]}" "${asset_args[@]}"
     -I "$FRAMEWORK" --extra-packages "$extra"
     -J "$GEN" -F "$T/resources.ap_")
printf '%q ' "${cmd[@]}" > "$T/aar/aapt-command.txt"
"${cmd[@]}" || { echo "aapt failed: $(cat "$T/aar/aapt-command.txt")" >&2; exit 1; }

# 4. Robolectric's configuration
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
PROPS
