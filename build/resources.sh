#!/bin/bash
# Puts the AARs' classes on the class path and makes co.norrolix.R and the resource APK with Debian's aapt.
# Runs at generate-sources (pom.xml); the AARs were copied into target/aar/{main,all} at initialize.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar/unpacked $T/generated-sources/r
res_args=()
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
packages=()
for aar in $T/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 rejects <id name="x"/> in library values
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} + 2>/dev/null || true
  fi
  # AARs of the app go to its classes, test-only ones (androidx.test) to the test classes
  dest=$T/test-classes
  [ -f "$T/aar/main/$name.aar" ] && dest=$T/classes
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ ${extra:+--extra-packages "$extra"}
