// Stand-in servers for the app, one process on 127.0.0.1:$PORT (default 1337), started by server.sh:
// - the real Parse server (npm parse-server 7) at /parse, on PostgreSQL at 127.0.0.1:$PGPORT
//   (default 5433, database "parse"), with the app's application id (Constants.appId), master key
//   "masterKey" and ParseFile storage on disk (./files under the working directory, which server.sh
//   sets to .run-$PORT). Its options hold no rule the app itself could not meet: users are publicly
//   readable with their e-mail (the guard looks owners up, sign-up reads its account by code), files
//   may be uploaded by anyone, and changing a password keeps the sessions open;
// - the neighbourhood REST API stand-in, written from the app's callers: owner.js (and guard.js's
//   "barrios" router, when that file is there) at /parse/barrios, mounted before Parse, and
//   guard.js's "mobile" router at the root /. Every one of these checks X-Parse-Application-Id.
// guard.js exports { barrios: express.Router, mobile: express.Router } and uses common.js.
const fs = require('fs');
const express = require('express');
const { ParseServer, FileSystemAdapter } = require('parse-server');
const { Parse, APP_ID, appId } = require('./common');

const PORT = +process.env.PORT || 1337, PGPORT = +process.env.PGPORT || 5433;
const serverURL = `http://127.0.0.1:${PORT}/parse`;

(async () => {
  const hidden = { _User: { '*': [] } };
  const parse = new ParseServer({
    appId: APP_ID, masterKey: 'masterKey', serverURL,
    databaseURI: `postgres://postgres@127.0.0.1:${PGPORT}/parse`,
    filesAdapter: new FileSystemAdapter(), maxUploadSize: '50mb',
    fileUpload: { enableForPublic: true, enableForAnonymousUser: true, enableForAuthenticatedUser: true },
    allowClientClassCreation: true, enforcePrivateUsers: false, protectedFields: hidden,
    revokeSessionOnPasswordReset: false, logLevel: process.env.LOG_LEVEL || 'warn',
  });
  hidden._User['*'] = []; // parse-server always adds "email"; the app queries users by e-mail
  await parse.start();
  Parse.initialize(APP_ID, undefined, 'masterKey');
  Parse.serverURL = serverURL;

  const guard = fs.existsSync(`${__dirname}/guard.js`) ? require('./guard') : {};
  const app = express();
  const json = express.json({ limit: '50mb' });
  app.use('/parse/barrios', json, appId, require('./owner'));
  if (guard.barrios) app.use('/parse/barrios', json, appId, guard.barrios);
  app.use('/parse', parse.app);
  if (guard.mobile) app.use('/', json, appId, guard.mobile);
  app.listen(PORT, '127.0.0.1', () => console.log(`listening on ${serverURL}`));
})().catch(e => { console.error(e); process.exit(1); });
