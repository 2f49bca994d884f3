CREATE TABLE BusStopFavorites(id INTEGER PRIMARY KEY AUTOINCREMENT, StopName TEXT, Time TEXT, StopAnthorName TEXT);
CREATE TABLE BusLineFavorites(id INTEGER PRIMARY KEY AUTOINCREMENT, LineName TEXT, Time TEXT);
CREATE TABLE temptransit(StartBusLine TEXT, BusStopName TEXT, EndBusLine TEXT, sBusStopCount INTEGER, eBusStopCount INTEGER, ABusStopName TEXT);
