#!/usr/bin/env bash
# Android build step run by Maven in generate-sources (see pom.xml):
# installs aapt when missing, unpacks the AAR dependencies, makes R.java for the app and every
# library package with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ] || ! command -v unzip >/dev/null; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi

mkdir -p "$target/aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # $1 list file, $2 where the classes go
  [ -f "$1" ] || return 0
  local list
  list=$(cat "$1"; echo)
  IFS=':' read -r -a files <<< "$list"
  for aar in "${files[@]}"; do
    [ -n "$aar" ] || continue
    local name dir
    name=$(basename "$aar" .aar)
    dir=$target/aars/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # aapt v1 does not know the aapt2 shorthand <id name="x"/>
      if [ -d "$dir/res/values" ]; then
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$dir"/res/values/*.xml
      fi
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
      done
      touch "$dir/.done"
    fi
    if [ "$2" = "$target/classes" ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
      local pkg
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done
}
unpack "$target/aars.txt" "$target/classes"
# test-only AARs (androidx.test:monitor): those not already on the main list
if [ -f "$target/test-aars.txt" ]; then
  tr ':' '\n' < "$target/test-aars.txt" | grep -v -x -F -f <(tr ':' '\n' < "$target/aars.txt"; echo) | paste -sd: > "$target/test-only-aars.txt" || true
  unpack "$target/test-only-aars.txt" "$target/test-classes"
fi

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.meldevio.realstuffshop$' | sort -u | paste -sd:)
extra="$extra:com.ads.core"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.meldevio.realstuffshop
EOF
