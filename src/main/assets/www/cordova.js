// The page's side of the Cordova host (DroidGap): calls go to its "DroidGap" object, results come back at once.
var cordova = {
  callbackId: 0,
  exec: function (success, fail, service, action, args) {
    var id = service + cordova.callbackId++;
    var result = JSON.parse(DroidGap.exec(service, action, id, JSON.stringify(args || [])));
    (result.status == "OK" ? success : fail)(result.message);
  }
};
navigator.app = { exitApp: function () { DroidGap.exitApp(); } };
