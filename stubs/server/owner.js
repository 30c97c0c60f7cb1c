// Stand-in for the owner side of the neighbourhood REST API (UrlRequest's parse/barrios/... paths),
// written from its callers: ApiManager, EventoManager and the owner screens. It does the work on the
// same Parse data the app reads, with the master key, for the session user (common.js checks the
// application id and the session token). Data-shape choices:
// - Invitation.contacts is an array of pointers to Contact (the models read it with getList and
//   include); "contact" holds the contact's id. A new invitation waits (state 0) for its guest, is of
//   typeInvitation 1 (a plain, deletable invitation), not an extension, and has usableTimesOriginal
//   = usableTimes, usableTimesExtension 0.
// - Event.contacts is a Relation to Contact (the event screens query getRelation("contacts")).
// - "date" arrives as GMT "yyyy-MM-dd HH:mm"; dateDay and dateHour are stored as sent.
// - links are plain text the app shares; nothing here serves them.
// - No mail is sent anywhere (no mail server): PUT password only tells whether the e-mail has an
//   account; publishing and messaging an event only check that every guest has a valid e-mail.
// - _User.username follows the e-mail (the app logs in with the e-mail as username).
const express = require('express');
const QRCode = require('qrcode');
const { Parse, M, session, fields, wrap, fail, ptr } = require('./common');

const r = express.Router();
const NO_EMAIL = 'Asegurate que todos los contactos posean un email y que sea correcto.';
const INCOMPLETE = 'Porfavor asegurate de que los contactos a crear posean toda su información completa';
const EMAIL = /^[^\s@]+@[^\s@]+\.[^\s@]+$/;
const gmt = s => (s ? new Date(s.replace(' ', 'T') + ':00Z') : undefined);
const link = (req, kind, id) => `${req.protocol}://${req.get('host')}/${kind}/${id}`;
const set = (obj, body, keys) => keys.forEach(k => body[k] !== undefined && obj.set(k, body[k]));

// A contact of the session user's "contacts" relation, or 404.
async function myContact(user, id) {
  const c = await user.relation('contacts').query().equalTo('objectId', id).first(M);
  if (!c) throw fail(404, 'contact not found');
  return c;
}

async function newContacts(user, list) {
  const made = await Parse.Object.saveAll(list.map(c => new Parse.Object('Contact', {
    name: c.name, email: c.email, phone: c.phone, neighborhood: user.get('neighborhood') })), M);
  user.relation('contacts').add(made);
  await user.save(null, M);
  return made;
}

r.put('/me', session, wrap(async (req, res) => {
  const b = fields(req), u = req.user, data = u.get('data');
  if (b.email !== undefined) u.set({ email: b.email, username: b.email });
  if (b.password) u.set('password', b.password);
  await u.save(null, M);
  if (data) {
    if (b.username !== undefined) data.set('name', b.username);
    set(data, b, ['phone', 'address', 'additionalData', 'longitude', 'latitude']);
    await data.save(null, M);
  }
  res.json({ objectId: u.id });
}));

r.post('/me/contacts', session, wrap(async (req, res) => {
  const made = await newContacts(req.user, fields(req).contacts || []);
  res.status(201).json({ contacts: made.map(c => ({ objectId: c.id,
    name: c.get('name') || '', phone: c.get('phone') || '', email: c.get('email') || '' })) });
}));

r.put('/me/contacts/:id', session, wrap(async (req, res) => {
  const c = await myContact(req.user, req.params.id);
  set(c, fields(req), ['name', 'email', 'phone']);
  await c.save(null, M);
  res.json({ objectId: c.id, name: c.get('name'), phone: c.get('phone'), email: c.get('email') });
}));

r.put('/password', wrap(async (req, res) => {
  const email = fields(req).email;
  const u = email && await new Parse.Query(Parse.User).equalTo('email', email).first(M);
  if (!u) throw fail(404, 'no account has this e-mail');
  res.json({ email });
}));

r.post('/invitations', session, wrap(async (req, res) => {
  const b = fields(req), u = req.user, contact = await myContact(u, b.contactId);
  const inv = new Parse.Object('Invitation', {
    contact: contact.id, contacts: [contact], message: b.message || '', date: gmt(b.date),
    dateDay: b.dateDay, dateHour: b.dateHour, companion: !!b.companion, usableTimes: b.usableTimes,
    usableTimesOriginal: b.usableTimes, usableTimesExtension: 0, repeat: b.repeat, alarm: b.alarm,
    notification: !!b.notification, state: 0, typeInvitation: 1, isExtension: false,
    wasExtended: false, owner: u });
  await inv.save(null, M);
  await inv.save({ link: link(req, 'invitation', inv.id) }, M);
  u.relation('invitations').add(inv);
  await u.save(null, M);
  res.status(201).json({ invitations: { message: inv.get('message'), link: inv.get('link'),
    objectId: inv.id, dateDay: inv.get('dateDay'), dateHour: inv.get('dateHour') } });
}));

// Events answer 200 {"event":{eventId, success, message|error}}; a refusal the screens know is
// success false with their text.
const EVENT_KEYS = ['name', 'type', 'dateAdded', 'hourAdded', 'dateDay', 'dateHour', 'alarm', 'notification', 'message'];
const refuse = message => Object.assign(new Error(message), { refuse: true });
const ev = fn => wrap(async (req, res) => {
  try {
    res.json({ event: { eventId: await fn(req, fields(req), req.user), success: true } });
  } catch (e) {
    if (!e.refuse) throw e;
    res.json({ event: { eventId: fields(req).eventId, success: false, message: e.message } });
  }
});

async function myEvent(user, id) {
  const e = id && await user.relation('events').query().equalTo('objectId', id).first(M);
  if (!e) throw refuse('event not found');
  return e;
}

// Splits [{id} | {name,phone,email}] into existing contacts of the user and new ones (created).
async function eventContacts(user, list = []) {
  const fresh = list.filter(c => !c.id);
  if (fresh.some(c => !c.name || !c.phone || !c.email)) throw refuse(INCOMPLETE);
  const old = await Promise.all(list.filter(c => c.id).map(c => myContact(user, c.id)));
  return old.concat(fresh.length ? await newContacts(user, fresh) : []);
}

async function checkEmails(event, add = [], remove = []) {
  const cs = (await event.relation('contacts').query().find(M)).filter(c => !remove.includes(c.id));
  if (cs.concat(add).some(c => !EMAIL.test(c.get('email') || ''))) throw refuse(NO_EMAIL);
}

r.post('/events', session, ev(async (req, b, u) => {
  const contacts = await eventContacts(u, b.contacts);
  const e = new Parse.Object('Event', { isPublished: false, companion: false, usableTimes: 1, repeat: 0 });
  set(e, b, EVENT_KEYS);
  if (b.date) e.set('date', gmt(b.date));
  e.relation('contacts').add(contacts);
  await e.save(null, M);
  await e.save({ link: link(req, 'event', e.id) }, M);
  u.relation('events').add(e);
  await u.save(null, M);
  return e.id;
}));

r.put('/events', session, ev(async (req, b, u) => {
  const e = await myEvent(u, b.eventId);
  const add = await eventContacts(u, b.contactsToAdd), remove = (b.contactsToRemove || []).map(c => c.id);
  if (e.get('isPublished')) await checkEmails(e, add, remove);
  set(e, b, EVENT_KEYS);
  if (b.date) e.set('date', gmt(b.date));
  e.relation('contacts').add(add);
  e.relation('contacts').remove(remove.map(id => ptr('Contact', id)));
  await e.save(null, M);
  return e.id;
}));

r.delete('/events', session, ev(async (req, b, u) => {
  const e = await myEvent(u, b.eventId);
  u.relation('events').remove(e);
  await u.save(null, M);
  await e.destroy(M);
  return e.id;
}));

r.post('/events/publish', session, ev(async (req, b, u) => {
  const e = await myEvent(u, b.eventId);
  await checkEmails(e);
  await e.save({ isPublished: true }, M);
  return e.id;
}));

r.post('/events/guests/sendMessage', session, ev(async (req, b, u) => {
  const e = await myEvent(u, b.eventId);
  if (!b.message) throw refuse('message is empty');
  await checkEmails(e);
  return e.id;
}));

// A provider's invitation (providerId, type "2"/"3"; the owner is the provider's, since the guard
// also asks for one when a regular provider arrives) or an express delivery (company, type "4").
r.post('/invitationProvider', session, wrap(async (req, res) => {
  const b = fields(req);
  const ip = new Parse.Object('InvitationProvider', { date: gmt(b.date), dateDay: b.dateDay,
    dateHour: b.dateHour, type: b.type, state: 0, usableTimes: 1, alarm: 0, used: false, isRejected: false });
  if (b.providerId) {
    const p = await new Parse.Query('Provider').get(b.providerId, M).catch(() => { throw fail(404, 'provider not found'); });
    ip.set({ provider: p, owner: p.get('owner') || req.user });
  } else ip.set({ company: b.company, owner: req.user });
  await ip.save(null, M);
  res.status(201).json({ response: { invitationProvider: { objectId: ip.id } } });
}));

// An authorised person's pass: the app saves AuthorizedContact itself and later shares the URL of
// its "pdf" file (AutorizadoPermanente.getShareText), so the back end attaches one after the first
// save; here a small text file with the person's name and DNI stands for the document.
Parse.Cloud.afterSave('AuthorizedContact', async ({ object }) => {
  if (object.get('pdf')) return;
  const text = `${object.get('fullname')} ${object.get('identification')}`;
  const pdf = await new Parse.File(`${object.id}.pdf`, { base64: Buffer.from(text).toString('base64') }).save(M);
  await object.save({ pdf }, M);
});

// An owner's access QR (MiAccesoActivity shows UserData.qr): a PNG QR code of the owner's _User
// objectId, the text the guard's scanner looks an owner up by (Usuario.queryID). Made once, when an
// owner's account is active: at the seed, on sign-up, or when an owner is created.
Parse.Cloud.afterSave('_User', async ({ object }) => {
  const data = object.get('isActive') && object.get('data');
  if (!data) return;
  await data.fetch(M);
  if (data.get('type') !== 'Propietario' || data.get('qr')) return;
  const png = await QRCode.toBuffer(object.id);
  const qr = await new Parse.File('qr.png', { base64: png.toString('base64') }, 'image/png').save(M);
  await data.save({ qr }, M);
});

module.exports = r;
