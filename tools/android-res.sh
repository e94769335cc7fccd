#!/bin/bash
# Build step (exec-maven-plugin, generate-sources): unpacks the support library's AARs, which
# maven-dependency-plugin copied to target/aar, puts their classes in target/classes, and makes R
# and target/resources.ap_ with Debian's aapt from the app's resources and the libraries'.
# The test-only androidx.test AARs go to target/aar-test, off the app's class path.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
T=$ROOT/target
rm -rf "$T/aars" "$T/aar-test" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/generated-sources/r"
res=()
pkgs=()
for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    case $name in
        androidx.test.*) dir=$T/aar-test/$name ;;
        *) dir=$T/aars/$name ;;
    esac
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [[ $name == androidx.test.* ]] && continue
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
    done
    rm -rf "$T/classes/META-INF"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [[ " ${pkgs[*]} " != *" $pkg "* ]]; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res[@]}" \
    -A "$ROOT/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
