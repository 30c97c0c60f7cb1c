// Stand-in for the guard side of the neighbourhood REST API, written from its callers:
// InfoInvitacionGaritaActivity, IntroducirIDInvitacionActivity, LectorQRActivity (ApiManager),
// PropietariosActivity and RegistroProveedor/Express/Autorizado/ManualActivity. It does the work on the
// same Parse data the app reads, with the master key, for the session guard (common.js checks the
// application id and the session token). "barrios" is mounted at /parse/barrios, "mobile" at /.
// Choices:
// - An invitation's guest is contacts[0], an extension's authorised person contacts[1]; an entry uses
//   one of usableTimesOriginal or usableTimesExtension accordingly.
// - An entry is let in from 2 h before the invitation's date until 24 h after it; outside that, the
//   entry and its rejection answer 400 with the two texts InfoInvitacionGaritaActivity compares.
// - An Entry's patent is "-" without a vehicle (the exit panel hides that plate). The vehicle data and
//   the guard's photo go where the screens read them back: the guest's Contact (and, for a guest
//   registered by hand, the neighbourhood's OriginalContact that the manual screen looks up by DNI),
//   the Provider's and the AuthorizedContact's guardImage.
// - Entries, exits and rejections of an owner's guest add a Notification to the owner's
//   "notifications" relation (no push is sent: there is no push service here).
// - A guest registered by hand gets an accepted invitation of typeInvitation 2 (not 1: the owner
//   cannot delete what the guard recorded).
// - An owner's movement (users/{id}/movement) is kept as an OwnerMovement {owner, guard, type,
//   dateDay, dateHour}; no screen reads it back.
const express = require('express');
const { Parse, M, session, fields, wrap, fail, ptr } = require('./common');

const barrios = express.Router(), mobile = express.Router();
const EARLY = 'This invitation will be usable in +2hs.', LATE = 'This invitation has caducated +24hs ago.';
const pad = n => String(n).padStart(2, '0');
const day = d => `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())}`;
const hour = d => `${pad(d.getHours())}:${pad(d.getMinutes())}`;
const ymd = s => { const d = new Date(`${s}T00:00`); return isNaN(d) ? undefined : d; };
const defined = o => Object.fromEntries(Object.entries(o).filter(([, v]) => v !== undefined));
const get = (cls, id, ...inc) => new Parse.Query(cls).include(inc).get(String(id), M)
  .catch(() => { throw fail(404, `${cls} ${id} not found`); });
const photo = b64 => b64 ? new Parse.File('guard.jpg', { base64: b64.replace(/\s/g, '') }).save(M) : undefined;
const ownerOf = async inv => inv.get('owner') || new Parse.Query(Parse.User).equalTo('invitations', inv).first(M);
const nameOf = c => (c && c.get('name')) || 'Tu invitado';

// The guard's neighbourhood: the one whose NeighborhoodData.guards holds the session user.
const hoodOf = async user => (await new Parse.Query('Neighborhood')
  .matchesQuery('data', new Parse.Query('NeighborhoodData').equalTo('guards', user)).first(M))
  || Promise.reject(fail(403, 'not a guard of any neighbourhood'));

async function notify(owner, attrs) {
  if (!owner) return;
  const n = await new Parse.Object('Notification', { seen: false, ...attrs }).save(null, M);
  owner.relation('notifications').add(n);
  await owner.save(null, M);
}

function inWindow(inv) {
  const h = (Date.now() - (inv.get('date') || new Date(`${inv.get('dateDay')}T${inv.get('dateHour')}`))) / 3600000;
  if (h < -2) throw fail(400, EARLY);
  if (h > 24) throw fail(400, LATE);
}

// Keeps the vehicle and photo fields of an entry body (entries, manual/entry) on a guest's contact.
async function keep(contact, f) {
  if (!contact) return;
  contact.set(defined({ patent: f.patent, modelcar: f.modelcar, aseguradora: f.aseguradora,
    dateLicenseCar: f.license, vigenciaSeguroCar: f.segurocar }));
  if (f.picture === '1' && f.pictureImage) contact.set({ guardimage: await photo(f.pictureImage), guardimageflag: '1' });
  await contact.save(null, M);
}

// Opens an Entry of the contact (contacts[i] of inv), numbered after its earlier ones, uses one use.
async function enter(inv, i, f) {
  const contact = inv.get('contacts')[i], key = i > 0 ? 'usableTimesExtension' : 'usableTimesOriginal';
  const left = inv.get(key) ?? (i > 0 ? 0 : 1);
  if (left <= 0) throw fail(400, 'This invitation has no uses left.');
  await keep(contact, f);
  const order = await new Parse.Query('Entry').equalTo('invitation', inv).equalTo('contact', contact).count(M);
  const entry = await new Parse.Object('Entry', { contact, invitation: inv, ongoing: true, isRejected: false,
    order: order + 1, patent: f.patent || '-', accessChildren: f.access === '1' ? '1' : '0',
    cantChildren: f.access === '1' ? String(f.cant_children || '1') : '0' }).save(null, M);
  await inv.save({ [key]: left - 1 }, M);
  await notify(await ownerOf(inv), { invitation: inv, entry, message: `${nameOf(contact)} ingresó al barrio` });
  return entry;
}

barrios.post('/entries', session, wrap(async (req, res) => {
  const f = fields(req), inv = await get('Invitation', f.invitationId, 'contacts');
  const i = (inv.get('contacts') || []).findIndex(c => c.id === f.contactId);
  if (i < 0) throw fail(404, 'contact not in this invitation');
  inWindow(inv);
  res.status(201).json({ objectId: (await enter(inv, i, f)).id });
}));

barrios.post('/exits', session, wrap(async (req, res) => {
  const e = await get('Entry', fields(req).entryId, 'contact');
  if (!e.get('ongoing')) throw fail(400, 'This entry has already left.');
  await e.save({ ongoing: false }, M);
  const inv = e.get('invitation');
  await notify(inv && await ownerOf(inv), { invitation: inv, entry: e, message: `${nameOf(e.get('contact'))} salió del barrio` });
  res.status(201).json({ objectId: e.id });
}));

barrios.put('/invitations/:id/reject', session, wrap(async (req, res) => {
  const f = fields(req), inv = await get('Invitation', req.params.id, 'contacts');
  inWindow(inv);
  const c = (inv.get('contacts') || []).find(x => x.id === f.contactId);
  await notify(await ownerOf(inv), { invitation: inv,
    message: `Entrada rechazada en la garita a ${nameOf(c)}${f.reason ? ': ' + f.reason : ''}` });
  res.json({ objectId: inv.id });
}));

// RECHAZAR_ENTRADA_SALIDA / RECHAZAR_SALIDA: the guard refuses the exit of someone inside.
barrios.put('/entries/:id/reject', session, wrap(async (req, res) => {
  const f = fields(req), e = await get('Entry', req.params.id, 'contact');
  await e.save(defined({ isRejected: true, rejectReason: f.reason }), M);
  const inv = e.get('invitation');
  await notify(inv && await ownerOf(inv), { invitation: inv, entry: e,
    message: `Salida rechazada en la garita a ${nameOf(e.get('contact'))}${f.reason ? ': ' + f.reason : ''}` });
  res.json({ objectId: e.id });
}));

barrios.put('/users/:id/movement', session, wrap(async (req, res) => {
  const f = fields(req), owner = await get('_User', req.params.id);
  if (f.type !== 'entry' && f.type !== 'exit') throw fail(400, 'type must be entry or exit');
  const m = await new Parse.Object('OwnerMovement', { owner, guard: req.user, type: f.type,
    dateDay: f.dateDay, dateHour: f.dateHour }).save(null, M);
  res.status(201).json({ objectId: m.id });
}));

const vehicle = f => defined({ vehicleRegistrationNumber: f.vehicleRegistrationNumber, vehicleModel: f.vehicleModel,
  insuranceCarrier: f.insuranceCarrier, validityDriverLicense: ymd(f.validityDriverLicense),
  validityVehicleInsurance: ymd(f.validityVehicleInsurance) });

// Providers answer {"success":…,"error":{"description"}} at the root.
barrios.post('/entryProvider', session, wrap(async (req, res) => {
  const f = fields(req), ip = await get('InvitationProvider', f.invitationProviderId, 'provider');
  if (ip.get('used')) return res.json({ success: false, error: { description: 'Esta invitación ya fue usada.' } });
  const provider = ip.get('provider');
  if (provider && f.guardImage) await provider.save({ guardImage: await photo(f.guardImage) }, M);
  const e = await new Parse.Object('EntryProvider', defined({ invitationProvider: ip, provider,
    neighborhood: ptr('Neighborhood', f.neighborhoodId), ongoing: true, isRejected: false, ...vehicle(f),
    personalInsuranceDueDate: ymd(f.personalInsuranceDueDate) })).save(null, M);
  await ip.save({ used: true }, M);
  res.status(201).json({ success: true, objectId: e.id });
}));

barrios.post('/exitProvider', session, wrap(async (req, res) => {
  const e = await get('EntryProvider', fields(req).entryProviderId);
  await e.save({ ongoing: false }, M);
  res.status(201).json({ success: true, objectId: e.id });
}));

// Authorised people answer {"response":{"success":…,"error":{"description"}}}.
barrios.post('/entryAuthorizedContact', session, wrap(async (req, res) => {
  const f = fields(req), ac = await get('AuthorizedContact', f.authorizedContactId);
  const no = description => res.json({ response: { success: false, error: { description } } });
  if (!ac.get('active')) return no('Este autorizado ya no está activo.');
  if (await new Parse.Query('EntryAuthorizedContact').equalTo('authorizedContact', ac).equalTo('ongoing', true).first(M))
    return no('Este autorizado ya está dentro del barrio.');
  if (f.guardImage) await ac.save({ guardImage: await photo(f.guardImage) }, M);
  const e = await new Parse.Object('EntryAuthorizedContact', defined({ owner: ac.get('owner'), authorizedContact: ac,
    neighborhood: ptr('Neighborhood', f.neighborhoodId), ongoing: true, ...vehicle(f) })).save(null, M);
  res.status(201).json({ response: { success: true, objectId: e.id } });
}));

barrios.post('/exitAuthorizedContact', session, wrap(async (req, res) => {
  const e = await get('EntryAuthorizedContact', fields(req).entryAuthorizedContactId);
  await e.save({ ongoing: false }, M);
  res.status(201).json({ response: { success: true, objectId: e.id } });
}));

// A guest the guard registers by hand: flag 1 makes the owner's contact and an accepted invitation
// for now ({"idinvitation"}), flag 0 opens its entry with the vehicle, children and photo.
barrios.post('/manual/entry', session, wrap(async (req, res) => {
  const f = fields(req), hood = ptr('Neighborhood', f.neighborhood);
  const original = dni => new Parse.Query('OriginalContact').equalTo('identification', dni).equalTo('neighborhood', hood).first(M);
  if (+f.flag !== 1) {
    const inv = await get('Invitation', f.idinvitation, 'contacts'), c = inv.get('contacts')[0];
    await keep(c && await original(c.get('identification')), f);
    return res.json({ idinvitation: inv.id, objectId: (await enter(inv, 0, f)).id });
  }
  const owner = await get('_User', f.ownerid), now = new Date();
  const guest = { name: f.name_lastname, phone: f.phone || '', identification: f.dni_pass, neighborhood: hood };
  const contact = (await owner.relation('contacts').query().equalTo('identification', f.dni_pass).first(M))
    || new Parse.Object('Contact');
  await contact.save(guest, M);
  await ((await original(f.dni_pass)) || new Parse.Object('OriginalContact')).save(guest, M);
  const inv = await new Parse.Object('Invitation', { contact: contact.id, contacts: [contact], owner, date: now,
    dateDay: day(now), dateHour: hour(now), state: 1, message: '', companion: false, notification: true,
    usableTimes: 1, usableTimesOriginal: 1, usableTimesExtension: 0, repeat: 0, alarm: 0, typeInvitation: 2,
    isExtension: false, wasExtended: false, manualInvitation: f.manual_invitation,
    confirmationData: { invitedContact: { name: guest.name, email: contact.get('email') || '', phone: guest.phone,
      identification: guest.identification } } }).save(null, M);
  owner.relation('contacts').add(contact);
  owner.relation('invitations').add(inv);
  await owner.save(null, M);
  res.json({ idinvitation: inv.id });
}));

// PropietariosActivity, without a session token: a JSON array of the neighbourhood's owners.
mobile.get('/neighborhoods/:id/owners', wrap(async (req, res) => {
  const nd = (await get('Neighborhood', req.params.id, 'data')).get('data');
  const owners = nd ? await nd.relation('owners').query().include('data').limit(1000).find(M) : [];
  res.json(owners.filter(u => u.get('data')).map(u => {
    const d = u.get('data'), img = d.get('image');
    return { objectId: u.id, data: { name: d.get('name') || '', phone: d.get('phone') || '',
      alternativePhone: d.get('alternativePhone') || '', address: d.get('address') || '', uf: d.get('uf') || '',
      ...(img ? { image: { url: img.url() } } : {}) } };
  }));
}));

// ID_BY_DNI: the path segment is the DNI the guard typed (IntroducirIDInvitacionActivity). Answers the
// invitation of a guest of the guard's neighbourhood with that identification: the one whose entry is
// still open (an exit), else the one nearest to now; entryinvitation is its latest Entry or "".
mobile.get('/:dni/dni', session, wrap(async (req, res) => {
  const hood = await hoodOf(req.user);
  const contacts = await new Parse.Query('Contact').equalTo('identification', req.params.dni)
    .equalTo('neighborhood', hood).find(M);
  const invs = contacts.length ? await new Parse.Query('Invitation').containedIn('contacts', contacts).limit(1000).find(M) : [];
  if (!invs.length) return res.status(404).json({ error: 'No invitation for this DNI' });
  const entries = await new Parse.Query('Entry').containedIn('invitation', invs).containedIn('contact', contacts)
    .descending('createdAt').limit(1000).find(M);
  const open = entries.find(e => e.get('ongoing'));
  const at = i => Math.abs((i.get('date') || new Date(`${i.get('dateDay')}T${i.get('dateHour')}`)) - Date.now()) || Infinity;
  const inv = open ? invs.find(i => i.id === open.get('invitation').id) : invs.sort((a, b) => at(a) - at(b))[0];
  const entry = open || entries.find(e => e.get('invitation').id === inv.id);
  res.json({ invitationid: inv.id, entryinvitation: entry ? entry.id : '' });
}));

module.exports = { barrios, mobile };
