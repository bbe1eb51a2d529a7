#!/usr/bin/env bash
# Build step (generate-sources): puts the unpacked AARs' classes on the class path (target/classes)
# and compiles src/main/res with the AARs' res/ by Debian's aapt into R classes and a resource .ap_.
set -euo pipefail
target=$1; gen=$2; ap=$3
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$gen"
for a in "$target"/aar-files/*.aar; do
  d="$target/aars/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true; }
done
for j in "$target"/aars/*/classes.jar "$target"/aars/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -qo "$j" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi
done
args=(); pkgs=()
for d in "$target"/aars/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" -J "$gen" -F "$ap"
