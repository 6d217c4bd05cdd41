#!/usr/bin/env bash
# Runs aapt over src/main/res and the AARs' res: writes R.java (final ints) for com.mimeza and every package that
# reads resources through its own R, and the resource apk that Robolectric loads.
# Usage: aapt.sh <project root> <unpacked AARs dir> <gen dir> <apk out>
set -euo pipefail
root=$1 aars=$2 gen=$3 out=$4
packages="com.ixterix:com.zalvefen:com.ralnofen.common:com.ralnofen.notificationinbox:com.mimeza.permissionhelper:com.resources"
args=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
mkdir -p "$gen" "$(dirname "$out")"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$out" \
  --extra-packages "$packages"
