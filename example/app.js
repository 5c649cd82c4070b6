// An app's use of the module: each call is reported to Flurry.
var Flurry = require('ti.flurry');

Flurry.ddebugLogEnabled = true;
Flurry.eventLoggingEnabled = true;
Flurry.secureTransportEnabled = false;
Flurry.reportLocation = true;

Flurry.initialize('EXAMPLE_API_KEY');

Flurry.userID = 'user-42';
Flurry.age = 30.7;
Flurry.gender = 'f';
Flurry.gender = 'x'; // not M or F: a warning, and the gender is sent as unknown

Flurry.logEvent('app_open');
Flurry.logEvent('purchase', {count: 3, item: 'tea'});

Flurry.logTimedEvent('level_play', {level: 1});
Flurry.endTimedEvent('level_play');

Flurry.logPageView();

Flurry.setLocationCriteria({
	horizontalAccuracy: Flurry.ACCURACY_HIGH,
	verticalAccuracy: Flurry.ACCURACY_LOW
});
