#!/usr/bin/env bash
# Android build step for Maven (generate-sources): unpacks the AARs that copy-dependencies put
# under target/aar onto the class paths, makes every R class with Debian's aapt, and writes the
# test_config.properties that Robolectric reads to find the resources.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
    if [ "$(id -u)" = 0 ]; then
        apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
    else
        echo "android-build: aapt and android-framework-res are needed (apt-get install aapt android-framework-res)" >&2
        exit 1
    fi
fi

# classes.jar and libs/*.jar of each AAR into a classes folder
unpack_classes() { # $1 = aar, $2 = unpacked folder, $3 = classes folder
    rm -rf "$2" && mkdir -p "$2" "$3"
    unzip -q -o "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$3"
    done
    return 0
}

res_args=()
packages=()
for aar in "$target"/aar/main/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/unpacked/$name"
    unpack_classes "$aar" "$dir" "$target/classes"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # android.support.transition's R is committed in src/main/java with fixed ids
    if [ -n "$pkg" ] && [ "$pkg" != android.support.transition ]; then
        packages+=("$pkg")
    fi
    # AndroidX resources clash with the support library's; their R classes are still made
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != androidx.* ]]; then
        res_args+=(-S "$dir/res")
    fi
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$aar" ] || continue
    unpack_classes "$aar" "$target/aar/unpacked-test/$(basename "$aar" .aar)" "$target/test-classes"
done

gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.cylavel.coreradio
EOF
