#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR that Maven copied, puts its classes on the class path,
# and makes R.java for the app and every AAR, plus the binary resources, with Debian's aapt.
# Usage: aapt.sh <aar dir> <classes dir> <generated R dir> <resources.ap_> <framework-res.apk>
set -eu
aars=$1 classes=$2 gen=$3 apk=$4 framework=$5
mkdir -p "$gen" "$classes"
res=() pkgs=()
while IFS= read -r aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < <(find "$aars" -name "*.aar" | sort)
[ "$gen" = - ] && exit 0
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -J "$gen" -F "$apk"
