#!/bin/sh
# Starts the built MIDlet jar (mvn package) in MicroEmulator's window at 240x320, with the
# stand-in server of stubs/ on port 8099: promotions through stubs/ballmania.jad's
# Promotion-URL, scores through the JVM's HTTP proxy setting.
cd "$(dirname "$0")"
java -cp target/test-classes StubServer 8099 > target/stub-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
until grep -q port target/stub-server.log || ! kill -0 $SERVER 2>/dev/null; do sleep 0.2; done
java -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8099 -cp target/microemulator.jar org.microemu.app.Main \
	--quit --resizableDevice 240 320 --appclasspath target/ballmania.jar BallMania --propertiesjad stubs/ballmania.jad
