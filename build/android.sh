#!/usr/bin/env bash
# Android steps of the Maven build, run by exec-maven-plugin in generate-sources:
#  1. target/src-main = src/main/java minus the paths/globs in build/excluded.txt (compiled by kotlinc AND javac)
#  2. every AAR listed by maven-dependency-plugin in target/aars.txt (class path order) is unpacked to
#     target/aar/NN-<name>/ and its classes.jar + libs/*.jar are expanded into target/classes;
#     test-scope AARs (target/test-aars.txt, e.g. androidx.test:monitor) into target/test-classes
#  3. aapt (aapt1): R.java for the app and for every AAR package that has resources
#     (target/generated-sources/r) and the binary resource package target/resources.ap_ for Robolectric
#  4. the native library stand-in (stubs/jni) built by gcc for this machine into target/jni
# Usage: build/android.sh <project basedir> <project build dir>
set -euo pipefail
base=$1
out=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }

# 1. sources minus the excluded ones (cp -p keeps mtimes)
rm -rf "$out/src-main"
cp -rp "$base/src/main/java" "$out/src-main"
if [ -f "$base/build/excluded.txt" ]; then
  shopt -s globstar nullglob
  while IFS= read -r pat || [ -n "$pat" ]; do
    pat=${pat%%#*}; pat=${pat//[[:space:]]/}
    [ -z "$pat" ] && continue
    ( cd "$out/src-main" && for f in $pat; do rm -rf -- "$f"; done )
  done < "$base/build/excluded.txt"
  shopt -u globstar nullglob
  # a trial build (KDTK_ALSO_BUILD=<file of paths>) puts listed files back, to see their errors all at once
  if [ -n "${KDTK_ALSO_BUILD:-}" ]; then
    while IFS= read -r f; do
      if [ -n "$f" ] && [ -f "$base/src/main/java/$f" ]; then
        mkdir -p "$out/src-main/$(dirname "$f")" && cp -p "$base/src/main/java/$f" "$out/src-main/$f"
      fi
    done < "$KDTK_ALSO_BUILD"
  fi
  find "$out/src-main" -type d -empty -delete
fi

# 2. AARs: $1 = list file written by dependency:build-classpath, $2 = where their classes go
expand_aars() {
  local i=0 a dir j
  [ -s "$1" ] || return 0
  for a in $(tr ':' ' ' < "$1"); do
    i=$((i + 1))
    dir=$(printf '%s/aar/%02d-%s' "$out" "$i" "$(basename "$a" .aar)")
    unzip -q -o "$a" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
  done
  return 0
}
shopt -s nullglob
rm -rf "$out/aar"; mkdir -p "$out/aar" "$out/test-classes"
expand_aars "$out/test-aars.txt" "$out/test-classes"
rm -rf "$out/aar"; mkdir -p "$out/aar" "$out/classes"    # test AARs: classes only, no resources
expand_aars "$out/aars.txt" "$out/classes"
shopt -u nullglob

# 3. aapt: the left-most -S wins, so the app comes first, then the AARs in class path order
res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
# the in-tree library com.example.androidbase reads its resources through its own R (debug/view/DebugInfoView)
pkgs=(com.example.androidbase)
for d in "$out"/aar/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
done
gen=$out/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" \
  -F "$out/resources.ap_"

# 4. libJniEntry.so, the stand-in for the app's missing native library (JNI headers from the JDK)
if compgen -G "$base/stubs/jni/*.c" >/dev/null; then
  command -v gcc >/dev/null || { echo "gcc missing: apt-get install -y gcc" >&2; exit 1; }
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  mkdir -p "$out/jni"
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$out/jni/libJniEntry.so" "$base"/stubs/jni/*.c
fi
