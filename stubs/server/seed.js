// Seed of the stand-in Parse data (run by server.sh start on fresh data; plain test data, no keys).
// Writes the ids, e-mails and passwords to .run-$PORT/seed.json for runs and tests. Fixed accounts
// (username = e-mail; password Clave1234 for all active ones):
//   admin@example.com     neighbourhood administrator (Neighborhood.admins)
//   guardia1@example.com  head guard (UserData type "Guardia", isChief true)
//   guardia2@example.com  second guard
//   propietario1@example.com, propietario2@example.com  active owners (type "Propietario")
//   nuevo@example.com     inactive owner to sign up: isActive false, password = UserData.tmpPwd
//                         "Temp5678"; its registration code is its _User objectId (10 characters,
//                         Constants.LONGITUD_CODIDO), seed.json users.inactive.code.
// Owner 1 has contacts Ana (DNI 30100200, accepted invitation now: the guard can let her in, by
// id or DNI), Bruno (no e-mail, waiting invitation tomorrow), Carla (DNI 30100400, inside: ongoing
// Entry), events (unpublished with Ana and Bruno, published with Carla), notifications (one seen),
// a regular provider (DNI 20300400, schedule, pending invitation today), an occasional one (DNI
// 20300500, invitation tomorrow), an express delivery today and an authorised person (DNI 25600700).
// Shapes as the Java models read them; see owner.js for the choices.
const fs = require('fs');
const Parse = require('parse/node');

const PORT = +process.env.PORT || 1337;
const serverURL = `http://127.0.0.1:${PORT}/parse`;
Parse.initialize('YOUR_PARSE_APP_ID', undefined, 'masterKey');
Parse.serverURL = serverURL;
const M = { useMasterKey: true };
const PWD = 'Clave1234', TMP = 'Temp5678';

const mk = (cls, attrs) => new Parse.Object(cls, attrs).save(null, M);
const relate = (obj, key, list) => { obj.relation(key).add(list); return obj.save(null, M); };
const pad = n => String(n).padStart(2, '0');
const day = d => `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())}`;
const hour = d => `${pad(d.getHours())}:${pad(d.getMinutes())}`;
const at = (days, h, m = 0) => { const d = new Date(); d.setDate(d.getDate() + days); d.setHours(h, m, 0, 0); return d; };
const soon = new Date(Date.now() + 30 * 60000);
soon.setSeconds(0, 0);
const when = d => ({ date: d, dateDay: day(d), dateHour: hour(d) });

(async () => {
  const nd = await mk('NeighborhoodData', { name: 'Barrio Las Acacias' });
  const hood = await mk('Neighborhood', { data: nd });
  const user = async (email, data, extra = {}) => {
    const d = await mk('UserData', { isBlocked: false, ...data });
    const u = await new Parse.User({ username: email, email, password: PWD, data: d, isActive: true,
      isBlocked: false, neighborhood: hood, ...extra }).save(null, M);
    return { u, d };
  };
  const owner = (name, uf, phone) => ({ type: 'Propietario', name, uf, phone, alternativePhone: '',
    address: `Lote ${uf}, Barrio Las Acacias`, additionalData: '', latitude: -34.6, longitude: -58.4 });
  const admin = await user('admin@example.com', { name: 'Administración Las Acacias', phone: '1140000000' });
  const chief = await user('guardia1@example.com', { type: 'Guardia', name: 'Jorge Paredes', phone: '1140000001', isChief: true });
  const guard = await user('guardia2@example.com', { type: 'Guardia', name: 'Luis Medina', phone: '1140000002', isChief: false });
  const o1 = await user('propietario1@example.com', owner('María González', '12', '1150000001'));
  const o2 = await user('propietario2@example.com', owner('Pablo Ruiz', '27', '1150000002'));
  const nu = await user('nuevo@example.com', { ...owner('Sofía Castro', '33', ''), tmpPwd: TMP },
    { password: TMP, isActive: false });
  await relate(hood, 'admins', [admin.u]);
  nd.relation('owners').add([o1.u, o2.u, nu.u]);
  await relate(nd, 'guards', [chief.u, guard.u]);

  const contact = a => mk('Contact', { neighborhood: hood, identification: '', ...a });
  const ana = await contact({ name: 'Ana Pérez', email: 'ana@example.com', phone: '1160000001', identification: '30100200',
    patent: 'AB123CD', modelcar: 'Fiat Palio', aseguradora: 'La Segunda', dateLicenseCar: '01-01-2030', vigenciaSeguroCar: '01-06-2030' });
  const bruno = await contact({ name: 'Bruno Díaz', phone: '1160000002', identification: '30100300' });
  const carla = await contact({ name: 'Carla López', email: 'carla@example.com', phone: '1160000003', identification: '30100400' });
  const diego = await contact({ name: 'Diego Sosa', email: 'diego@example.com', phone: '1160000004', identification: '30100500' });
  const elena = await contact({ name: 'Elena Vega', email: 'elena@example.com', phone: '1160000005', identification: '30100600' });
  const original = await mk('OriginalContact', { name: 'Ana Pérez', phone: '1160000001', email: 'ana@example.com',
    identification: '30100200', neighborhood: hood, patent: 'AB123CD', modelcar: 'Fiat Palio', comments: '' });
  await relate(o1.u, 'contacts', [ana, bruno, carla]);
  await relate(o2.u, 'contacts', [diego, elena]);

  const confirmed = c => ({ invitedContact: { name: c.get('name'), email: c.get('email') || '',
    phone: c.get('phone'), identification: c.get('identification') } });
  const invitation = (o, c, d, state, extra = {}) => mk('Invitation', { ...when(d), contact: c.id, contacts: [c],
    owner: o.u, state, message: '', companion: false, notification: true, usableTimes: 1, usableTimesOriginal: 1,
    usableTimesExtension: 0, repeat: 0, alarm: 0, typeInvitation: 1, isExtension: false, wasExtended: false,
    ...(state === 1 ? { confirmationData: confirmed(c) } : {}), ...extra });
  const invAna = await invitation(o1, ana, soon, 1);
  const invBruno = await invitation(o1, bruno, at(1, 18), 0);
  const invCarla = await invitation(o1, carla, new Date(soon.getTime() - 3600000), 1, { usableTimes: 2, usableTimesOriginal: 1 });
  const invDiego = await invitation(o2, diego, at(2, 11), 0);
  for (const i of [invAna, invBruno, invCarla]) await i.save({ link: `http://127.0.0.1:${PORT}/invitation/${i.id}` }, M);
  await relate(o1.u, 'invitations', [invAna, invBruno, invCarla]);
  await relate(o2.u, 'invitations', [invDiego]);
  const entryCarla = await mk('Entry', { contact: carla, invitation: invCarla, ongoing: true, isRejected: false,
    order: 1, patent: '-', accessChildren: '0', cantChildren: '0' });

  const event = async (d, name, type, published, contacts) => {
    const e = new Parse.Object('Event', { ...when(d), name, type, isPublished: published, dateAdded: true, hourAdded: true,
      notification: true, companion: false, alarm: 0, usableTimes: 1, repeat: 0, message: `Te espero en ${name}` });
    e.relation('contacts').add(contacts);
    await e.save(null, M);
    return e.save({ link: `http://127.0.0.1:${PORT}/event/${e.id}` }, M);
  };
  const party = await event(at(1, 20), 'Cumpleaños de Lucía', 'birthday', false, [ana, bruno]);
  const roast = await event(at(3, 13), 'Asado del domingo', 'roast', true, [carla]);
  await relate(o1.u, 'events', [party, roast]);

  const notes = await Promise.all([
    mk('Notification', { invitation: invAna, message: 'Ana Pérez aceptó tu invitación', seen: true }),
    mk('Notification', { entry: entryCarla, message: 'Carla López ingresó al barrio', seen: false }),
    mk('Notification', { invitation: invBruno, message: 'Entrada rechazada en la garita', seen: false })]);
  await relate(o1.u, 'notifications', notes);

  const days = ['monday', 'tuesday', 'wednesday', 'thursday', 'friday', 'saturday', 'sunday'];
  const schedule = await mk('ProviderSchedule', Object.assign({}, ...days.map((d, i) => ({
    [`is${d[0].toUpperCase()}${d.slice(1)}Available`]: i < 5, [`${d}EntranceTime`]: at(0, 8), [`${d}ClosingTime`]: at(0, 18) }))));
  const provider = a => mk('Provider', { owner: o1.u, neighborhood: hood, active: true, deleted: false,
    activeNotifications: true, insuranceByOwner: false, ...a, fullname: `${a.firstname} ${a.lastname}` });
  const gardener = await provider({ type: '2', firstname: 'Raúl', lastname: 'Benítez', identification: '20300400', job: 'Jardinero',
    phone: '1170000001', email: 'raul@example.com', accessLimit: at(90, 0), schedule, personalInsuranceDueDate: at(180, 0) });
  const plumber = await provider({ type: '3', firstname: 'Oscar', lastname: 'Molina', identification: '20300500', job: 'Plomero',
    phone: '1170000002', entryDate: at(1, 10) });
  const invProvider = (d, type, extra) => mk('InvitationProvider', { ...when(d), type, owner: o1.u, state: 0,
    usableTimes: 1, alarm: 0, used: false, isRejected: false, ...extra });
  const ipGardener = await invProvider(soon, '2', { provider: gardener });
  const ipPlumber = await invProvider(at(1, 10), '3', { provider: plumber });
  const ipExpress = await invProvider(new Date(), '4', { company: 'Correo Veloz' });
  const authorized = await mk('AuthorizedContact', { owner: o1.u, neighborhood: hood, active: true, firstname: 'Tomás',
    lastname: 'González', fullname: 'Tomás González', identification: '25600700', ownerKinship: 'Hermano',
    email: 'tomas@example.com', vehicleRegistrationNumber: 'AC456EF', vehicleModel: 'Ford Ka', insuranceCarrier: 'Sancor',
    validityDriverLicense: at(365, 0), validityVehicleInsurance: at(200, 0) });

  const acct = ({ u, d }, password = PWD) => ({ id: u.id, dataId: d.id, email: u.get('email'), password });
  const ids = o => Object.fromEntries(Object.entries(o).map(([k, v]) => [k, v.id]));
  const seed = {
    serverURL, appId: 'YOUR_PARSE_APP_ID', masterKey: 'masterKey',
    neighborhood: { id: hood.id, dataId: nd.id },
    users: { admin: acct(admin), chief: acct(chief), guard: acct(guard), owner1: acct(o1), owner2: acct(o2),
      inactive: { ...acct(nu, TMP), code: nu.u.id, tmpPwd: TMP } },
    contacts: ids({ ana, bruno, carla, diego, elena }), originalContacts: ids({ ana: original }),
    dni: { ana: '30100200', bruno: '30100300', carla: '30100400', gardener: '20300400', plumber: '20300500', authorized: '25600700' },
    invitations: ids({ ana: invAna, bruno: invBruno, carla: invCarla, diego: invDiego }),
    entries: ids({ carla: entryCarla }), events: ids({ party, roast }), notifications: notes.map(n => n.id),
    providers: ids({ gardener, plumber }), schedules: ids({ gardener: schedule }),
    invitationProviders: ids({ gardener: ipGardener, plumber: ipPlumber, express: ipExpress }),
    authorizedContacts: ids({ tomas: authorized }),
  };
  fs.writeFileSync(`${__dirname}/.run-${PORT}/seed.json`, JSON.stringify(seed, null, 1));
})().catch(e => { console.error(e); process.exit(1); });
