#!/usr/bin/env bash
# Run by exec-maven-plugin (adapted from the build notes' example) at generate-sources (all inputs come as environment variables, see pom.xml):
#  1. explode each AAR listed in $AAR_DIR/main-aars.txt / all-aars.txt (maven-dependency-plugin build-classpath)
#  2. extract its classes.jar + libs/*.jar into target/classes (test-only AARs, e.g. androidx.test:monitor:
#     target/test-classes): javac, kotlinc, surefire and exec:exec then see them with no class-path tricks
#  3. relabel frame-less Java 7 classes (wechat-sdk-android) so HotSpot's verifier accepts them
#  4. aapt (v1) over the app's res/ + every AAR's res/, linked against the API-29 framework-res.apk:
#     R.java for the app package and, via --extra-packages, for every library package (AAR classes use their
#     own R classes, which only exist once the app is linked), plus the resource APK that Robolectric loads.
set -euo pipefail
: "${AAPT:?}" "${FRAMEWORK_RES:?}" "${MANIFEST:?}" "${RES_DIR:?}" "${ASSETS_DIR:?}" "${AAR_DIR:?}" "${M2_REPO:?}"
: "${GEN_DIR:?}" "${RES_APK:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}" "${JAVA:=java}"

command -v "$AAPT" >/dev/null || { echo "ERROR: '$AAPT' not found. Run bash .ci/run, or: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
command -v unzip >/dev/null || { echo "ERROR: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "ERROR: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }
main_aars=$(split "$AAR_DIR/main-aars.txt")
test_aars=$(split "$AAR_DIR/all-aars.txt" | grep -vxF -f <(printf '%s\n' "$main_aars") || true)

mkdir -p "$CLASSES_DIR" "$TEST_CLASSES_DIR"
exploded=() extracted=no
explode() { # $1 = aar file, $2 = where its classes go
  local aar=$1 dest=$2 rel name dir jar
  rel=${aar#"$M2_REPO"/}                       # androidx/core/core/1.6.0/core-1.6.0.aar
  name=$(basename "$aar" .aar)
  [ "$rel" != "$aar" ] && name="$(dirname "$(dirname "$(dirname "$rel")")" | tr / .).$name"   # androidx.core.core-1.6.0
  dir="$AAR_DIR/exploded/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    rm -f "$dest/META-INF/MANIFEST.MF"
    # aapt2-only syntax in AAR values that aapt v1 rejects ("Found tag id where item is expected"):
    #   <id name="x"/>  ->  <item type="id" name="x"/>
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    touch "$dir/.done"; extracted=yes
  fi
  exploded+=("$dir")
}
for aar in $main_aars; do explode "$aar" "$CLASSES_DIR"; done
for aar in $test_aars; do explode "$aar" "$TEST_CLASSES_DIR"; done

[ "$extracted" = yes ] && "$JAVA" "$(dirname "$0")/FixClassVersions.java" "$CLASSES_DIR" "$TEST_CLASSES_DIR"

res_args=(-S "$RES_DIR")   # first -S wins on duplicates: the app overrides libraries
pkgs=()
for dir in "${exploded[@]}"; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] || { echo "ERROR: no package attribute in $dir/AndroidManifest.xml" >&2; exit 1; }
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res"); pkgs+=("$pkg")
  elif [ -s "$dir/R.txt" ]; then
    pkgs+=("$pkg")   # no resources of its own but references some
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" ${EXTRA_PACKAGES//:/ } | sort -u | paste -sd: -)
asset_args=(); [ -d "$ASSETS_DIR" ] && asset_args=(-A "$ASSETS_DIR")

cmd=("$AAPT" package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}"
     --extra-packages "$extra" -J "$GEN_DIR" -F "$RES_APK")
cmdfile="$AAR_DIR/aapt-command.txt"
printf '%q ' "${cmd[@]}" > "$cmdfile.new"; echo >> "$cmdfile.new"
# skip aapt when nothing changed (keeps R.java timestamps, so javac/kotlinc need not recompile)
if [ -f "$RES_APK" ] && [ -d "$GEN_DIR" ] && cmp -s "$cmdfile" "$cmdfile.new" \
   && [ -z "$(find "$RES_DIR" "$MANIFEST" "${asset_args[@]:1}" -newer "$RES_APK" -print -quit)" ]; then
  rm "$cmdfile.new"; echo "aapt: up to date"; exit 0
fi
mv "$cmdfile.new" "$cmdfile"
rm -rf "$GEN_DIR"; mkdir -p "$GEN_DIR"
"${cmd[@]}"
echo "aapt: $(find "$GEN_DIR" -name R.java | wc -l) R.java files, $RES_APK"
