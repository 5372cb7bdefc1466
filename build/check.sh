#!/usr/bin/env bash
# For working on the sources: compiles the given .java files (and what they use from the source
# folders) into a scratch folder and prints javac's errors. Needs one Maven build first
# (target/jars.txt, the unpacked AAR classes in target/classes, R in target/generated-sources/r).
cd "$(dirname "$0")/.."
out=$(mktemp -d)
javac -nowarn -proc:none --release 17 -encoding UTF-8 -Xmaxerrs 2000 -d "$out" \
  -cp "target/classes:$(cat target/jars.txt)" \
  -sourcepath src/main/java:stubs/java:target/generated-sources/r "$@" 2>&1 | grep -v '^Note:'
status=${PIPESTATUS[0]}
rm -rf "$out"
exit "$status"
