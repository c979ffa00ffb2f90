#!/usr/bin/env bash
# Android build steps that Maven has no plug-in for: puts the classes of the AARs that
# maven-dependency-plugin copied to $1/aar on the class path, runs Debian's aapt over the app's
# and the AARs' resources (R classes and the resources.ap_ that Robolectric reads), and compiles
# the empty native library that AppInfo loads.
set -euo pipefail
out=$1
cd "$(dirname "$0")"
rm -rf "$out/aar-unpacked" "$out/generated-sources/r"
mkdir -p "$out/aar-unpacked" "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/android" "$out/native"
res=() packages=(com.lorbenor.wow sdk.lorbenor.ar.VideoPlayback)
for aar in "$out"/aar/*.aar; do
  dir="$out/aar-unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  classes="$out/classes"
  case "$(basename "$aar")" in androidx.test*) classes="$out/test-classes" ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages+=("$package")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out/generated-sources/r" -F "$out/android/resources.ap_"
gcc -shared -fPIC -o "$out/native/libnative-lib.so" src/main/c/native-lib.c
