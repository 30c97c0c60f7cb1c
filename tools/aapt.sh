#!/usr/bin/env bash
# Called by the build (pom.xml): unpacks each AAR that Maven copied to <build>/aar-files, puts its classes in the
# class output, and compiles src/main/res with each AAR's res/ into R classes (the app's and each library's) and
# the resource package that Robolectric loads (named by test_config.properties).
set -e
out=$1; top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/aars" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
for f in "$out"/aar-files/*.aar; do
  d="$out/aars/$(basename "$f" .aar)"
  [ -d "$d" ] && [ "$d" -nt "$f" ] && continue
  rm -rf "$d"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d "$out/classes" || [ $? = 11 ]; }; done
done
res=(-S "$top/src/main/res"); pkgs=()
for d in "$out"/aars/*/; do
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # me.dm7.barcodescanner.zxing.R is the first commit's own file
  [ "$p" = me.dm7.barcodescanner.zxing ] || pkgs+=("$p")
done
# The app's and the libraries' assets (materialdatetimepicker's fonts) go into one folder
rm -rf "$out/assets"; mkdir -p "$out/assets"
for d in "$top/src/main" "$out"/aars/*; do [ -d "$d/assets" ] && cp -r "$d/assets/." "$out/assets/"; done
assets=(); [ -n "$(ls -A "$out/assets")" ] && assets=(-A "$out/assets")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.calvanix\n' \
  "$out/resources.ap_" "$top/src/main/AndroidManifest.xml" > "$out/test-classes/com/android/tools/test_config.properties"
