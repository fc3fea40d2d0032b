#!/usr/bin/env bash
# Unpacks the support library's AARs (copied by maven-dependency-plugin) and runs Debian's aapt:
# R classes under $2 and the resource package $1/resources.ap_ that Robolectric loads.
set -euo pipefail
target=$1
rdir=$2
mkdir -p "$target/classes" "$rdir"
res=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    # androidx.test comes with Robolectric: surefire takes its classes.jar, the app none of it.
    case $(basename "$dir") in androidx.test.*) continue ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -0 '' -J "$rdir" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -F "$target/resources.ap_"
