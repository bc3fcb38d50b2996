#!/usr/bin/env bash
# Gradle-less Android resource step, run by exec-maven-plugin in generate-sources.
#  1. copies classes.jar (+ libs/*.jar) of every AAR unpacked by maven-dependency-plugin
#     into target/classes, so kotlinc/kapt/javac/surefire see them;
#  2. runs aapt (v1, Debian) once over app res + all AAR res: writes R.java for the app
#     package and for every library package, and the resources apk (resources.arsc + res + assets);
#  3. writes com/android/tools/test_config.properties for Robolectric;
#  4. builds the native replacements in stubs/native with gcc.
set -euo pipefail
cd "${1:-.}"
BASE=$(pwd)
T=$BASE/target
AARS=$T/aars
GEN=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$AARS"; mkdir -p "$GEN" "$AARS" "$T/classes" "$T/test-classes/com/android/tools"
for a in "$T"/aar-files/*.aar; do
  unzip -qo "$a" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$AARS/$(basename "$a" .aar)" 2>/dev/null || true
done
res_args=(-S "$BASE/src/main/res")
extra=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && extra+=("$pkg")
  fi
done
rm -rf "$T/classes/META-INF/MANIFEST.MF"
extra+=(me.obrador.tools.picker me.obrador.tools.widget)
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${res_args[@]}" "${assets[@]}" \
  -J "$GEN" ${extra_csv:+--extra-packages "$extra_csv"} \
  -F "$T/resources.ap_"
set +x
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
# native replacements (stubs/native/NAME.c -> target/native/libNAME.so), loaded through java.library.path
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$T/native"
for c in "$BASE"/stubs/native/*.c; do
  [ -f "$c" ] && gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" "$c" -o "$T/native/lib$(basename "$c" .c).so"
done
echo "android-res: $(ls "$AARS" | wc -l) AARs, R packages: $APP_PKG:$extra_csv"
