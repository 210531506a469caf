set -e
npm ci
mvn -q dependency:copy-dependencies
t=target
c=node_modules/@capacitor/android/capacitor/src/main
p=com.getcapacitor.android
for a in $t/dependency/*.aar; do
  unzip -qo $a -d $a.d
  unzip -qo $a.d/classes.jar -d $t/classes
  p=$p:$(grep -o 'package="[^"]*' $a.d/AndroidManifest.xml | cut -c10-)
done
for r in $t/dependency/*/res $c/res src/main/res; do
  aapt2 compile --dir $r -o $t/$((i=i+1)).zip
done
aapt2 link -I $t/dependency/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $c/assets --java $t/gen --extra-packages $p -o $t/app.ap_ $t/*.zip
rm $t/gen/ru/melvotra/app/R.java
javac -d $t/classes -cp "$t/classes:$t/dependency/*" $(find $c/java $t/gen -name '*.java')
mvn test
