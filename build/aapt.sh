#!/bin/bash
# Usage: aapt.sh <project-root> <aar-dir> <out-dir>
# Runs Debian's aapt over the app's res plus every unpacked AAR's res; writes R.java for the manifest
# package, for the other packages the code imports R from, and for each AAR package with an R.txt
# (--extra-packages), and a binary resources apk for Robolectric.
set -euo pipefail
app=$1; aar=$2; out=$3
mkdir -p "$out/r"
# aapt (v1) does not know aapt2's short <id name="x"/> form used in newer AARs
find "$aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
args=(); pkgs=(image.shartine.mobile.rai com.qiyukf.unicorn)
for d in "$aar"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && args+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$out/r" -M "$app/src/main/AndroidManifest.xml" -S "$app/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$out/resources.ap_"
