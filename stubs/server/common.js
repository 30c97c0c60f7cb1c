// Stand-in helpers shared by the neighbourhood REST API routers (owner.js, guard.js): the checks and
// field reading that the maker's API does before its work, as the app's NetUtils callers expect them.
// - X-Parse-Application-Id must be the app's Constants.appId, else 403 {"error":"unauthorized"}.
// - X-Parse-Session-Token must be a live Parse session, else 401 {"error":"invalid session token"};
//   req.user is then that _User with its "data" (UserData) included.
// - GET and DELETE carry their fields in the query string (NetUtils.getUrlWithData), the others in
//   a JSON body: fields(req) gives either.
// All Parse work runs through the Parse JS SDK with the master key (M), initialized by index.js.
const Parse = require('parse/node');

const APP_ID = 'YOUR_PARSE_APP_ID';
const M = { useMasterKey: true };

function appId(req, res, next) {
  if (req.get('X-Parse-Application-Id') !== APP_ID) return res.status(403).json({ error: 'unauthorized' });
  next();
}

async function session(req, res, next) {
  const token = req.get('X-Parse-Session-Token');
  const s = token && await new Parse.Query('_Session').equalTo('sessionToken', token)
    .include('user').include('user.data').first(M).catch(() => null);
  if (!s || !s.get('user')) return res.status(401).json({ error: 'invalid session token' });
  req.user = s.get('user');
  next();
}

const fields = req => (req.method === 'GET' || req.method === 'DELETE' ? req.query : req.body) || {};

// Wraps an async handler: a thrown error answers 400 {"error": message} (or e.status when set).
const wrap = fn => (req, res, next) => Promise.resolve(fn(req, res, next)).catch(e =>
  res.status(e.status || 400).json({ error: e.message || String(e) }));

// An error with an HTTP status, for handlers to throw.
const fail = (status, message) => Object.assign(new Error(message), { status });

// Pointer helper: ptr('Contact', id).
const ptr = (cls, id) => Parse.Object.extend(cls).createWithoutData(id);

module.exports = { Parse, APP_ID, M, appId, session: wrap(session), fields, wrap, fail, ptr };
