#!/bin/sh
# Starts the PC Interface from the built classes (mvn package), in ./run,
# which gets the shipped settings file on its first start.
# Extra JVM options (e.g. -Dgnu.io.rxtx.SerialPorts=/tmp/ttyCRF0) go in CRF_JAVA_OPTS.
cd "$(dirname "$0")" || exit 1
mkdir -p run/CRF_Programs/Run
[ -f run/crf.properties ] || cp src/main/resources/crf.properties run/
cd run && exec java -Dfile.encoding=ISO-8859-1 $CRF_JAVA_OPTS \
	-cp ../target/classes:"$(cat ../target/classpath.txt)" com.brironia.controller.CRFController
