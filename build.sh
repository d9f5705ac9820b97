#!/usr/bin/env bash
set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/dep
cd target
c=../node_modules/@capacitor/android/capacitor/src/main
p=com.getcapacitor.android
for a in dep/*.aar; do
	unzip -qo $a -d $a.d
	unzip -qo $a.d/classes.jar -d classes
	[ -d $a.d/res ] && p=$p:$(sed -n 's/.*package="\([^"]*\).*/\1/p' $a.d/AndroidManifest.xml)
done
for r in dep/*/res $c/res ../src/main/res; do aapt2 compile --dir $r -o $((i++)).zip; done
aapt2 link --auto-add-overlay *.zip --manifest ../src/main/AndroidManifest.xml -A ../src/main/assets -I dep/android-all-*.jar --extra-packages $p --java gen -o res.ap_
rm gen/dev/withyou/genesconf/R.java
javac -d classes -cp "classes:dep/*" $(find gen $c/java -name '*.java')
cd ..
mvn test "$@"
