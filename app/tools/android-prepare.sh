#!/usr/bin/env bash
# Unpack the AARs that maven-dependency-plugin copied, put their classes on the class path
# (by extracting them into target/classes resp. target/test-classes), compile resources with aapt v1.
set -euo pipefail
BASE=$1 TARGET=$2 PKG=$3 FRAMEWORK_RES=$4
UNP=$TARGET/aar-unpacked
rm -rf "$UNP"; mkdir -p "$UNP" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"
res_args=(-S "$BASE/src/main/res")
extra=()
for scope in main test; do
  out=$TARGET/classes; [ $scope = test ] && out=$TARGET/test-classes
  for aar in "$TARGET/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e "$TARGET/aar/main/$name.aar" ] && continue
    d=$UNP/$name; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]   # 11 = "no META-INF to exclude"
      # Kotlin finds top-level functions (Koin's DSL) through the main AARs' .kotlin_module files
      [ $scope = main ] && { unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$out" 2>/dev/null || [ $? -eq 11 ]; }
    done
    if [ -d "$d/res" ]; then
      # aapt v1 does not know the <id name=".."/> shorthand newer AARs use (savedstate 1.1+, lifecycle 2.3+)
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && extra+=("$p")
  done
done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
ASSETS=$BASE/src/main/assets; [ -d "$ASSETS" ] || { ASSETS=$TARGET/empty-assets; mkdir -p "$ASSETS"; }
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$ASSETS" \
  -I "$FRAMEWORK_RES" -J "$TARGET/generated-sources/r" \
  --custom-package "$PKG" --extra-packages "$extra_csv" \
  -F "$TARGET/resources.ap_"
cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-prepare: $(ls "$UNP" | wc -l) AARs, extra packages: $extra_csv"
