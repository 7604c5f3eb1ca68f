#!/usr/bin/env python3
"""Stand-in for every server the app talks to, for runs and tests on this machine only.

One threaded HTTP(S) server (Python 3 standard library only) that routes by Host header and path. It stands in for:
the sign-in task API (api.provider.example /api: checklogin, getexpiredate, devicelist, removedevice, day passes, pingbox)
and the movies task API on the same path (movies, series, seasons, actors, posters, source metadata); the portal
(tv-portal.example, player-web.example: continue watching, watched, favourites, TV categories, profile, banners, stars,
channel lists, M3U via api.playlist-provider.example, XMLTV, On Demand, PPV, settings calls); catch-up
(api.catchup.example and the cleartext Popular Catchup API /Nero/api.php); playback (api.videoservice.example,
api.media-service.example, stream hosts, CDN sessions) serving a WAV tone it makes itself; a billing stand-in
(aMember-style users/access, payments, product catalogue: unpaid, every card is declined); notifications; content
requests (JWT-like token); updates; service status; speed-test files; IP look-ups; Trakt, TMDB, Kinocheck,
OpenSubtitles, Einthusan pages, Invidious search and image hosts. Answers are computed from the JSON files of the data
folder, re-read whenever they change; what users change is written back to userdata.json (and users.json for the
account's own fields). Licence checks stay in force: playback needs valid credentials and an unexpired account.
"""
import argparse, base64, datetime as dt, hashlib, hmac, html, ipaddress, io, json, math, os, re, secrets, socket, ssl
import struct, sys, threading, time, traceback, urllib.parse as up, wave, zipfile, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HOSTS = """api.provider.example api.pingbackend.example api.streamservice.example tv-portal.example player-web.example
api.playlist-provider.example stream.iptv-provider.example stream-panel.example stream.provider.example api.catchup.example
api.videoservice.example api.media-service.example api.player-service.example api.media-cdn.example host.example
premium.host.example payments.example billing.example notifications.example requests.example updates.example apps.example
down.acmeftp.example status.streaming-service.example main.example xui2.media-host.example epg.media-host.example
zip20.media-host.example clean50.media-host.example clean10.media-host.example vod.media-host.example ipapi.co ipwho.is
api.ipify.org api.trakt.tv trakt.tv api.themoviedb.org image.tmdb.org api.kinocheck.com api.opensubtitles.com einthusan.tv
streaming.example media.example images.example posters.example cdn.example yamsonline.com img.youtube.com www.youtube.com
yewtu.be invidious.privacyredirect.com iv.ggtyler.dev invidious.jing.rocks www.thesportsdb.com your-backend.com
acmeonline.example member.acmeonline.example portal.novaweb.example novaweb.example epg.acmeftp.example t.me
play.google.com apps.apple.com""".split()

DATA = "data"
LOCK = threading.RLock()
_cache = {}


# ── data files ────────────────────────────────────────────────────────────────
def load(name):
    """The parsed file, re-read when its size or modification time changed (tests may edit it)."""
    path = os.path.join(DATA, name + ".json")
    st = os.stat(path)
    key = (st.st_mtime_ns, st.st_size)
    hit = _cache.get(name)
    if not hit or hit[0] != key:
        with open(path, encoding="utf-8") as f:
            hit = (key, json.load(f))
        _cache[name] = hit
    return hit[1]


def change(name, fn):
    """Runs fn on a fresh copy of the file and writes it back (atomically); returns fn's result."""
    with LOCK:
        path = os.path.join(DATA, name + ".json")
        with open(path, encoding="utf-8") as f:
            d = json.load(f)
        out = fn(d)
        tmp = path + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(d, f, indent=1, ensure_ascii=False)
        os.replace(tmp, path)
        return out


def now():
    return time.time()


def today():
    return dt.datetime.utcnow().date()


def stamp(t=None):
    return dt.datetime.utcfromtimestamp(t or now()).strftime("%Y-%m-%d %H:%M:%S")


def pdate(s):
    for f in ("%Y-%m-%d", "%m/%d/%Y", "%d%m%y", "%Y-%m-%d %H:%M:%S"):
        try:
            return dt.datetime.strptime(str(s).strip(), f).date()
        except ValueError:
            pass
    return None


def day_start(d):
    return int(dt.datetime(d.year, d.month, d.day, tzinfo=dt.timezone.utc).timestamp())


# ── responses ─────────────────────────────────────────────────────────────────
def J(obj, status=200, headers=None):
    return status, json.dumps(obj).encode(), "application/json", headers or {}


def T(text, ctype="text/plain; charset=utf-8", status=200, headers=None):
    return status, text.encode() if isinstance(text, str) else text, ctype, headers or {}


def redirect(url):
    return 302, b"", "text/plain", {"Location": url}


_wav = {}


def tone(key):
    """A 2 s mono WAV tone made here; its pitch follows the title asked for."""
    freq = 220 + int(hashlib.sha1(str(key).encode()).hexdigest()[:4], 16) % 660
    if freq not in _wav:
        buf = io.BytesIO()
        with wave.open(buf, "wb") as w:
            w.setnchannels(1), w.setsampwidth(2), w.setframerate(8000)
            w.writeframes(b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * freq * i / 8000))) for i in range(16000)))
        _wav[freq] = buf.getvalue()
    return 200, _wav[freq], "audio/wav", {}


def png(key):
    """A small solid PNG whose colour follows the path asked for."""
    r, g, b = hashlib.md5(key.encode()).digest()[:3]
    raw = b"".join(b"\0" + bytes((r, g, b)) * 16 for _ in range(9))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 16, 9, 8, 2, 0, 0, 0)) + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")
    return 200, data, "image/png", {}


def apk(name):
    """A stand-in package: a zip naming what it stands in for."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w") as z:
        z.writestr("README.txt", "Stand-in package %s made by stubs/server/server.py; it installs nothing.\n" % name)
    return 200, buf.getvalue(), "application/vnd.android.package-archive", {}


class Req:
    def __init__(self, handler, raw):
        u = up.urlsplit(handler.path)
        self.method, self.path, self.h = handler.command, u.path, handler.headers
        self.host = (handler.headers.get("Host") or "").rsplit(":", 1)[0].strip("[]").lower()
        self.qs = up.parse_qs(u.query, keep_blank_values=True)
        self.q = {k: v[0] for k, v in self.qs.items()}
        self.ip = handler.client_address[0]
        self.raw = raw
        ctype = handler.headers.get("Content-Type", "")
        self.form = {k: v[0] for k, v in up.parse_qs(raw.decode(errors="replace")).items()} if "form-urlencoded" in ctype else {}
        try:
            self.body = json.loads(raw) if raw and "json" in ctype else {}
        except ValueError:
            self.body = {}
        if not isinstance(self.body, (dict, list)):
            self.body = {}

    def arg(self, k, default=None):
        for src in (self.q, self.form, self.body if isinstance(self.body, dict) else {}):
            if src.get(k) is not None:
                return src[k]
        return default

    def bearer(self):
        a = self.h.get("Authorization") or ""
        return a[7:].strip() if a.lower().startswith("bearer ") else ""


ROUTES = {}


def hosts(*names):
    def deco(fn):
        for n in names:
            ROUTES[n] = fn
        return fn
    return deco


# ── accounts and licence ──────────────────────────────────────────────────────
def user(login):
    login = (login or "").strip()
    return next((u for u in load("users")["users"] if u["login"] == login), None)


def auth(login, password):
    u = user(login)
    return u if u and password is not None and u["password"] == password else None


def active(u):
    """Paid up: the expiry date is today or later, or a day pass runs."""
    exp = pdate(u.get("expire_date"))
    return bool(exp and exp >= today()) or u.get("bypass_until", 0) > now()


def gate(login, password, key):
    """Playback access: valid credentials and an active account, else the reason as JSON."""
    u = auth(login, password)
    if not u:
        return J({"success": False, "message": "Invalid username or password."}, 401)
    if u.get("is_locked"):
        return J({"success": False, "message": "Your account has been locked."}, 403)
    if not active(u):
        return J({"success": False, "message": "Your subscription has expired. Playback is not available."}, 403)
    return tone(key)


def edit_user(login, fn):
    def run(d):
        u = next((x for x in d["users"] if x["login"] == login), None)
        return fn(u) if u else None
    return change("users", run)


def devices(login):
    return load("userdata")["devices"].get(login, [])


# ── sign-in task API and movies task API (/api) ───────────────────────────────
def t_checklogin(r):
    login, pw, session, box = r.q.get("user", ""), r.q.get("password"), r.q.get("session", ""), r.q.get("boxname", "")
    u = user(login)
    if not u:
        return J({"status": "error", "status_code": 0, "reason": "Wrong username"})
    if u["password"] != pw:
        return J({"status": "error", "status_code": 0, "reason": "Wrong password"})
    if u.get("is_locked"):
        return J({"status": "error", "status_code": 5, "reason": "Your account has been locked due to sharing."})
    if not active(u):
        return J({"status": "error", "status_code": 8, "reason": "Your subscription has expired"})
    devs = devices(login)
    bypass = u.get("bypass_until", 0) > now()
    if session not in [d["session"] for d in devs] and len(devs) >= u.get("max_devices", 1) and not bypass:
        return J({"status": "error", "status_code": 3, "reason": "Maximum number of devices reached",
                  "data": [{"remote_addr": d.get("remote_addr"), "session": d["session"]} for d in devs]})

    def register(d):
        lst = [x for x in d["devices"].setdefault(login, []) if x["session"] != session]
        lst.append({"session": session, "App_Version": box, "remote_addr": r.ip, "last_seen": stamp()})
        d["devices"][login] = lst
    change("userdata", register)
    out = {"status": "success", "status_code": 1, "reason": "Login successful", "bypass_status": int(u.get("bypass_until", 0))}
    if not box or box == "device_name":
        out["session"] = session  # no name known for this device yet
    return J(out)


def t_getexpiredate(r):
    u = user(r.q.get("username"))
    if not u:
        return J({"status": "error", "reason": "Unknown user"})
    out = {"expire_date": u.get("expire_date") or "empty", "recurring": "true" if u.get("recurring") else "false",
           "rebill_date": u.get("expire_date") if u.get("recurring") else "empty"}
    if active(u):
        out["success"] = True
    else:
        out.update(success=False, status="error", reason="Your subscription has expired")
    return J(out)


def with_password(fn):
    def run(r):
        u = auth(r.q.get("username"), r.q.get("password"))
        return fn(r, u) if u else J({"status": "error", "status_code": 0, "reason": "Wrong username or password"})
    return run


@with_password
def t_devicelist(r, u):
    return J({"status": "success", "data": devices(u["login"])})


@with_password
def t_removedevice(r, u):
    sid = r.q.get("session", "")

    def rm(d):
        lst = d["devices"].get(u["login"], [])
        d["devices"][u["login"]] = [x for x in lst if x["session"] != sid]
        return len(lst) != len(d["devices"][u["login"]])
    return J({"status": "success"} if change("userdata", rm) else {"status": "error", "reason": "Device not found"})


@with_password
def t_daycount(r, u):
    return J({"status": "success", "day1_bypass_count": u.get("day1_bypass_count", 0), "day5_bypass_count": u.get("day5_bypass_count", 0)})


def t_isbypassactive(r):
    u = user(r.q.get("username"))
    until = int(u.get("bypass_until", 0)) if u else 0
    return J({"bypass_status": until, "active": until > now()})


def day_pass(days):
    @with_password
    def run(r, u):
        field = "day%d_bypass_count" % days

        def take(x):
            if x.get(field, 0) <= 0:
                return None
            x[field] -= 1
            x["bypass_until"] = int(max(now(), x.get("bypass_until", 0)) + days * 86400)
            return x["bypass_until"]
        until = edit_user(u["login"], take)
        if until is None:
            return J({"success": False, "status_code": 10, "reason": "No day passes are available."})
        return J({"success": True, "status_code": 1, "bypass_status": until})
    return run


def t_pingbox(r):
    login, sid = r.q.get("user", ""), r.q.get("session", "")

    def seen(d):
        for x in d["devices"].get(login, []):
            if x["session"] == sid:
                x.update(last_seen=stamp(), remote_addr=r.q.get("ipaddress") or r.ip)
                return True
    return J({"status": "success"} if user(login) and change("userdata", seen) else {"status": "error", "reason": "Unknown session"})


def cat():
    return load("catalogue")


def all_titles():
    return cat()["movies"] + cat()["series"]


def movie_dto(m, files=False):
    d = {k: m.get(k) for k in ("id", "title", "plot", "year", "trailer", "thumbnail", "cover", "title_logo", "length", "imdb_rating",
                               "tmdb_rating", "tmdb_id", "director", "stills", "categories")}
    d.update(audio=None, video=None, collection=None, collection_number=None, created=m["added"], modified=m["added"],
             viewed=str(m.get("viewed", 0)), votes=str(m.get("votes", "0")), rating=str(m.get("rating", "")), metadesc=m["plot"],
             cast=m.get("cast", []), cast_img=",".join(c.get("img") or "" for c in m.get("cast", [])))
    fl = m.get("files", [])
    d["files"] = fl if files else ""
    d["nginx"] = [{k: f[k] for k in ("server", "dir", "name", "path")} for f in fl] if files else ""
    return d


SORT = {"added": lambda m: m["added"], "viewed": lambda m: int(m.get("viewed", 0)), "rating": lambda m: float(m.get("rating") or 0),
        "title": lambda m: m["title"].lower(), "year": lambda m: m["year"]}


def listing(r, items):
    q = r.q
    if not user(q.get("user")):
        return J({"error": "Unknown user"}, 401)
    if q.get("id"):
        found = [m for m in items if m["id"] == q["id"]]
        return J({"pagination": {"per_page": "1", "page": "1", "start": 0, "count": len(found)},
                  "data": [movie_dto(m, q.get("without_files") == "0") for m in found]})
    out = [m for m in items if all(not q.get(k) or q[k] in m["categories"] for k in ("language", "category"))
           and (not q.get("year") or m["year"] == q["year"]) and (not q.get("title") or q["title"].lower() in m["title"].lower())]
    field, _, direction = up.unquote(q.get("sort") or "").partition(",")
    if field in SORT:
        out.sort(key=SORT[field], reverse=direction.upper() != "ASC")
    page, per = max(1, int(q.get("page") or 1)), max(1, int(q.get("per_page") or 20))
    start = (page - 1) * per
    return J({"pagination": {"per_page": str(per), "page": str(page), "start": start, "count": len(out)},
              "data": [movie_dto(m, q.get("without_files") == "0") for m in out[start:start + per]]})


def play_url(eid, name):
    return "https://api.videoservice.example/playmovie?" + up.urlencode({"id": eid, "name": name})


def t_season(r):
    if not user(r.q.get("user")):
        return J({"error": "Unknown user"}, 401)
    s = next((x for x in cat()["series"] if x["id"] == r.q.get("id")), None)
    if not s:
        return J({"data": []})
    num = r.q.get("season_num")
    seasons = [{"season_id": se["season_id"], "season_title": se["title"], "season_release_date": se["release_date"],
                "season_poster": se["poster"], "season_overview": se["overview"], "season_number": se["season_number"],
                "episode_data": [{"episode_id": e["episode_id"], "title": e["title"], "plot": e["plot"], "poster": se["poster"],
                                  "release_date": e["release_date"], "episode_number": e["episode_number"],
                                  "download_url": play_url(e["episode_id"], e["file"])} for e in se["episodes"]]}
               for se in s["seasons"] if not num or str(se["season_number"]) == num]
    return J({"data": [{"id": int(s["id"]), "title": s["title"], "plot": s["plot"], "year": int(s["year"]), "trailer": s.get("trailer"),
                        "thumbnail": s["thumbnail"], "cover": s["cover"], "viewed": s.get("viewed", 0), "length": s.get("length"),
                        "categories": ",".join(s["categories"]), "cast": ",".join(c["name"] for c in s["cast"]),
                        "cast_img": ",".join(c["img"] for c in s["cast"]), "director": s.get("director"), "series_seasons": seasons}]})


def like(pattern, text):
    rx = "".join(".*" if c == "%" else "." if c == "_" else re.escape(c) for c in pattern)
    return re.fullmatch(rx, text, re.I | re.S) is not None


def t_actorlist(r):
    if not user(r.q.get("username")):
        return J({"error": "Unknown user"}, 401)
    name, lang = r.q.get("name") or "%", (r.q.get("language") or "").lower()
    out = [a for a in cat()["actors"] if like(name, a["name"]) and lang in a["languages"].lower()]
    page, per = max(1, int(r.q.get("page") or 1)), max(1, int(r.q.get("per_page") or 20))
    names = cat()["categories"]
    items = [dict(a, actor_movies_list=[{"movie_id": int(m["id"]), "title": m["title"], "release_date": m["year"], "plot": m["plot"],
                                         "genre": ", ".join(names.get(c, "") for c in m["categories"] if c not in cat()["languages"]),
                                         "language": ", ".join(names[c] for c in m["categories"] if c in cat()["languages"]),
                                         "movie_poster": m["thumbnail"], "rating": m.get("rating"), "imdb_rating": m.get("imdb_rating"),
                                         "tmdb_rating": m.get("tmdb_rating")}
                                        for m in all_titles() if a["name"] in [c["name"] for c in m.get("cast", [])]])
             for a in out[(page - 1) * per:page * per]]
    return J({"data": items, "count": len(items), "total": len(out)})


def posters(kind):
    def run(r):
        if not auth(r.q.get("username"), r.q.get("password")):
            return J({"data": [], "error": "Wrong username or password"}, 401)
        items = {m["id"]: m for m in all_titles()}
        return J({"data": [{"movie_id": m["id"], "title": m["title"], "image": m["cover"], "poster": m["thumbnail"], "link": m["id"],
                            "body": m["plot"], "stars": ", ".join(c["name"] for c in m["cast"]), "cast_img": ",".join(c["img"] for c in m["cast"]),
                            "director": m.get("director"), "title_logo": m.get("title_logo"), "year": m["year"], "length": m.get("length")}
                           for m in (items[i] for i in cat()["featured"][kind] if i in items)]})
    return run


def fingerprint(s):
    return hashlib.sha1("|".join(str(s.get(k, "")) for k in ("server", "dir", "name", "path", "size")).encode()).hexdigest()[:16]


def badges(video, audio):
    v = video or {}
    h, vb = v.get("height") or 0, []
    vb += ["4K"] if h >= 2000 else ["1080p"] if h >= 1000 else ["720p"] if h >= 700 else ["SD"] if h else []
    vb += [v["hdr"].upper()] if v.get("hdr") else []
    vb += ["HEVC"] if re.search("hevc|h265|hvc", str(v.get("codec", "")), re.I) else []
    codecs = {"eac3": "DD+", "ac3": "DD", "truehd": "TrueHD", "dts": "DTS", "aac": "AAC", "opus": "Opus"}
    ab = []
    for a in audio or []:
        c = next((n for k, n in codecs.items() if k in str(a.get("codec", "")).lower() + str(a.get("mime_type", "")).lower()), None)
        ch = a.get("channel_label") or {8: "7.1", 6: "5.1", 2: "2.0", 1: "1.0"}.get(a.get("channels"))
        for b in (c, ch):
            if b and b not in ab:
                ab.append(b)
    return vb, ab


def meta_lookup(r):
    stored = load("userdata")["source_metadata"].get(str(r.body.get("movie_id")), {})
    out = [dict(stored[fingerprint(s)], source_index=i) for i, s in enumerate(r.body.get("sources", [])) if fingerprint(s) in stored]
    return J({"success": True, "data": out})


def meta_save(r):
    b = r.body
    src, mid = b.get("source") or {}, str(b.get("movie_id", ""))
    if not mid or not src:
        return J({"success": False, "error": "movie_id and source are required"}, 400)
    names = [f["name"] for m in cat()["movies"] if m["id"] == mid for f in m.get("files", [])]
    vb, ab = badges(b.get("video"), b.get("audio_tracks"))
    rec = {"source_fingerprint": fingerprint(src), "source_index": names.index(src.get("name")) if src.get("name") in names else None,
           "source_size": src.get("size"), "video_badges": vb, "audio_badges": ab, "video": b.get("video"),
           "audio_tracks": b.get("audio_tracks") or [], "updated_at": stamp(), "detected_by": b.get("detected_by")}
    change("userdata", lambda d: d["source_metadata"].setdefault(mid, {}).__setitem__(rec["source_fingerprint"], rec))
    return J({"success": True, "data": rec})


TASKS = {"checklogin": t_checklogin, "getexpiredate": t_getexpiredate, "devicelist": t_devicelist, "removedevice": t_removedevice,
         "get1and5dayCount": t_daycount, "isbypassactive": t_isbypassactive, "get1dayBypass": day_pass(1), "get5dayBypass": day_pass(5),
         "pingbox": t_pingbox, "movies": lambda r: listing(r, cat()["movies"]), "series": lambda r: listing(r, cat()["series"]),
         "season": t_season, "actorlist": t_actorlist, "posterlist": posters("movies"), "posterlistshows": posters("series"),
         "movie_source_metadata_lookup": meta_lookup, "movie_source_metadata_save": meta_save}


@hosts("api.provider.example", "api.pingbackend.example", "api.streamservice.example")
def task_api(r):
    if r.path == "/api/v1/movie-source-metadata/lookup":
        return meta_lookup(r)
    if r.path == "/api/v1/movie-source-metadata":
        return meta_save(r)
    if r.path == "/api":
        fn = TASKS.get(r.q.get("task", ""))
        return fn(r) if fn else J({"status": "error", "reason": "Unknown task"}, 400)


# ── portal: user data ─────────────────────────────────────────────────────────
def ud():
    return load("userdata")


def cw_get(r):
    login, mid = r.q.get("username", ""), r.q.get("movie_id")
    rows = [x for x in ud()["continue_watching"] if x["username"] == login]
    if mid:
        rows = [x for x in rows if str(x["movie_id"]) == mid]
    else:
        rows = [x for x in rows if bool(x.get("is_completed")) == (r.q.get("completed") == "1")]
    return J(sorted(rows, key=lambda x: x.get("updated_at") or "", reverse=True))


def cw_save(r):
    item = dict(r.body)
    if not item.get("username") or item.get("movie_id") is None:
        return J({"success": False, "message": "username and movie_id are required"}, 400)
    item["is_completed"] = bool(item.get("is_completed")) or float(item.get("progress") or 0) >= 99
    item["updated_at"] = stamp()

    def put(d):
        rows = d["continue_watching"]
        d["continue_watching"] = [x for x in rows if not (x["username"] == item["username"] and x["movie_id"] == item["movie_id"])] + [item]
    change("userdata", put)
    return J({"success": True, "status": "success", "message": "Saved"})


def cw_delete(r):
    login, mid = r.body.get("username", ""), r.body.get("movie_id") or r.body.get("title_id")

    def rm(d):
        rows = d["continue_watching"]
        keep = [x for x in rows if not (x["username"] == login and (mid is None or x["movie_id"] == mid))]
        d["continue_watching"] = keep
        return len(rows) - len(keep)
    n = change("userdata", rm)
    return J({"success": n > 0 or mid is None, "action": "delete" if mid is not None else "clear", "rows_affected": n})


FAV_KEYS = {"movie": ("movies_id", "movies_name", "movies_path"), "series": ("series_id", "series_name", "series_path"),
            "catchup": ("popular_id", "popular_name", "popular_path"), "tv": ("tvg_id", "channel_name", "playback_url")}


def fav(r, action):
    if not r.bearer():
        return J({"success": False, "message": "Authorization required"}, 401)
    b = r.body if r.method == "POST" else r.q
    uid, typ = (b.get("user_id") or "").strip(), b.get("type")
    if action in ("list", "search"):
        rows = [x for x in ud()["favourites"] if x["user_id"] == uid and (not typ or x["type"] == typ)
                and (not b.get("category") or x.get("category") == b["category"])
                and (not b.get("id") or x.get(FAV_KEYS[x["type"]][0]) == b["id"])
                and (not b.get("title") or b["title"].lower() in (x.get("title") or x.get(FAV_KEYS[x["type"]][1]) or "").lower())]
        return J({"success": True, "data": rows})
    if typ not in FAV_KEYS or not uid:
        return J({"success": False, "message": "user_id and a known type are required"}, 400)
    ik, nk, pk = FAV_KEYS[typ]
    iid = b.get("id") or ("%s|%s" % (b.get("channel"), b.get("title")) if typ == "catchup" else None)
    if not iid:
        return J({"success": False, "message": "id is required"}, 400)

    def same(x):
        return x["user_id"] == uid and x["type"] == typ and (x.get(ik) == iid or str(x["id"]) == str(b.get("id")) or (typ == "catchup" and x.get("channel") == b.get("channel")
                                                                                  and x.get("title") == b.get("title") and not b.get("id")))

    def run(d):
        rows = d["favourites"]
        if action == "remove":
            d["favourites"] = [x for x in rows if not same(x)]
            return len(rows) != len(d["favourites"])
        if any(same(x) for x in rows):
            return False
        rows.append({"id": max([x["id"] for x in rows] or [0]) + 1, "user_id": uid, "type": typ, ik: iid, nk: b.get("name") or b.get("title"),
                     pk: b.get("path"), "title": b.get("title"), "channel": b.get("channel"), "category": b.get("category"),
                     "cover_img": b.get("cover_img"), "rating": b.get("rating"), "added": stamp()})
        return True
    if change("userdata", run):
        return J({"success": True, "message": "Added to favourites." if action == "add" else "Removed from favourites."})
    return J({"success": False, "message": "Already in favourites." if action == "add" else "Not in favourites."}, 409 if action == "add" else 404)


def tvcat(r, action):
    if not r.bearer():
        return J({"success": False, "message": "Authorization required"}, 401)
    uid = (r.q.get("user_id") or r.body.get("user_id") or "").strip()
    if action == "list":
        favs = [x for x in ud()["favourites"] if x["user_id"] == uid and x["type"] == "tv"]
        return J({"success": True, "data": [dict(c, channel_count=sum(1 for f in favs if f.get("category") in (c["category_name"], c["category_id"])))
                                             for c in ud()["tv_categories"] if c["user_id"] == uid]})
    name, cid = (r.body.get("category_name") or "").strip(), str(r.body.get("category_id") or "")

    def run(d):
        cats = d["tv_categories"]
        mine = [c for c in cats if c["user_id"] == uid]
        hit = next((c for c in mine if c["category_id"] == cid), None)
        if action == "create":
            if not name or any(c["category_name"].lower() == name.lower() for c in mine):
                return "A category needs a new name."
            cats.append({"category_id": str(max([int(c["category_id"]) for c in cats] or [0]) + 1), "user_id": uid, "category_name": name})
        elif not hit:
            return "Category not found."
        elif action == "edit":
            for f in d["favourites"]:
                if f["user_id"] == uid and f.get("category") == hit["category_name"]:
                    f["category"] = name
            hit["category_name"] = name
        else:
            cats.remove(hit)
            d["favourites"] = [f for f in d["favourites"] if not (f["user_id"] == uid and f["type"] == "tv" and f.get("category") == hit["category_name"])]
    err = change("userdata", run)
    return J({"success": False, "message": err}, 400) if err else J({"success": True})


def episodes_of(series_id):
    s = next((x for x in cat()["series"] if x["id"] == str(series_id)), None)
    return {e["episode_id"]: (se["season_number"], e) for se in (s or {}).get("seasons", []) for e in se["episodes"]}


def watched_series(r):
    eps, uid = episodes_of(r.q.get("series_id")), r.q.get("user_id", "")
    rows = [x for x in ud()["continue_watching"] if x["username"] == uid and x.get("is_completed") and x["movie_id"] in eps]
    out = [{"episode_id": x["movie_id"], "season_number": eps[x["movie_id"]][0], "episode_number": eps[x["movie_id"]][1]["episode_number"],
            "episode_title": eps[x["movie_id"]][1]["title"], "is_completed": True, "completed_at": x.get("updated_at")} for x in rows]
    return J({"success": True, "data": {"user_id": uid, "series_id": r.q.get("series_id"), "count": len(out), "episodes": out}})


def watched_catchup(r):
    q = r.q
    rows = [x for x in ud()["continue_watching"] if x["username"] == q.get("user_id") and x.get("channel_name") == q.get("channel_name")
            and x.get("program_title") == q.get("program_title")]
    out = [{"episode_title": x.get("episode_title"), "episode_date": x.get("episode_date"), "is_completed": bool(x.get("is_completed")),
            "completed_at": x.get("updated_at")} for x in rows]
    return J({"success": True, "data": {"user_id": q.get("user_id"), "channel_name": q.get("channel_name"),
                                        "program_title": q.get("program_title"), "count": len(out), "episodes": out}})


def watched_bulk(r):
    uid, ids = r.body.get("user_id", ""), set(r.body.get("movie_ids") or [])
    st = {str(x["movie_id"]): {"is_completed": bool(x.get("is_completed")), "completed_at": x.get("updated_at") if x.get("is_completed") else None}
          for x in ud()["continue_watching"] if x["username"] == uid and x["movie_id"] in ids}
    return J({"success": True, "data": {"user_id": uid, "count": len(st), "statuses": st}})


def profile(r):
    u = user(r.q.get("username"))
    if not u:
        return J({"error": "User not found"}, 404)
    base = [a for a in u.get("access", []) if a["product_id"] in (82, 72, 353)]
    wl = ud()["trakt"]["watchlists"].get(u.get("traktusername") or "", [])
    last = max([d.get("last_seen", "") for d in devices(u["login"])] or [None])
    return J({"user_id": u["user_id"], "login": u["login"], "name_f": u["name_f"], "name_l": u["name_l"], "added": u["added"],
              "status": u.get("status"), "unsubscribed": u.get("unsubscribed"), "is_approved": u.get("is_approved"), "is_locked": u.get("is_locked"),
              "url_keyword": u.get("url_keyword"), "last_login": last, "1day_bypass_count": u.get("day1_bypass_count", 0),
              "5day_bypass_count": u.get("day5_bypass_count", 0), "pass_dattm": u.get("pass_dattm"), "allowed_box_devices": u.get("max_devices"),
              "allowed_mob_devices": u.get("allowed_mob_devices"), "con_connection": u.get("con_connection"), "custom_code": u.get("custom_code"),
              "traktusername": u.get("traktusername"), "traktwatchlist": str(len(wl)), "privilegestatus": u.get("privilegestatus"),
              "package": max(base, key=lambda a: a["expire_date"])["product_id"] if base else None, "iptv_con": u.get("iptv_con"),
              "allowed_ip": u.get("allowed_ip"), "iptv_username": u.get("iptv_username"), "iptv_password": u.get("iptv_password")})


def change_password(r):
    login, old, new = r.form.get("username", ""), r.form.get("old_password"), r.form.get("new_password") or ""
    if not auth(login, old):
        return J({"success": False, "message": "The current password is incorrect."}, 400)
    if len(new) < 6 or new == old:
        return J({"success": False, "message": "The new password must have 6 or more characters and differ from the old one."}, 400)
    edit_user(login, lambda u: u.update(password=new, iptv_password=new, pass_dattm=stamp()))
    return J({"success": True, "message": "Password changed successfully"})


def trakt_username(r):
    name = r.q.get("trakt_username", "").strip()
    if not user(r.q.get("login")):
        return J({"success": False, "message": "User not found"}, 404)
    edit_user(r.q["login"], lambda u: u.update(traktusername=name))
    return J({"success": True, "message": "Trakt username updated"})


def img(path, size="w780"):
    return "https://image.tmdb.org/t/p/%s%s" % (size, path) if path else None


def banners(kind):
    def run(r):
        if kind == "movies":
            items = sorted(cat()["movies"], key=SORT["added"], reverse=True)[:5]
            return J({"data": [{"local_id": m["id"], "title": m["title"], "overview": m["plot"], "backdrop_path": m.get("backdrop_path"),
                                "poster_path": m.get("poster_path"), "release_date": m["year"] + "-01-01", "vote_average": float(m.get("rating") or 0),
                                "tmdb_id": m.get("tmdb_id")} for m in items]})
        items = sorted(cat()["series"], key=SORT["added"], reverse=True)
        if kind == "series":
            return J({"data": [{"local_id": s["id"], "title": s["title"], "overview": s["plot"], "backdrop_path": s.get("backdrop_path"),
                                "poster_path": s.get("poster_path"), "first_air_date": s["seasons"][0]["release_date"],
                                "vote_average": float(s.get("rating") or 0), "tmdb_id": s.get("tmdb_id")} for s in items]})
        out = []
        for s in items:  # the next episode to air, else the latest aired
            eps = sorted(((se["season_number"], e) for se in s["seasons"] for e in se["episodes"]), key=lambda p: p[1]["release_date"])
            nxt = next((p for p in eps if pdate(p[1]["release_date"]) >= today()), eps[-1])
            out.append({"local_id": s["id"], "title": s["title"], "backdrop_path": s.get("backdrop_path"), "poster_path": s.get("poster_path"),
                        "rating": float(s.get("rating") or 0), "tmdb_id": s.get("tmdb_id"),
                        "next_episode": {"season_number": nxt[0], "episode_number": nxt[1]["episode_number"], "name": nxt[1]["title"],
                                         "overview": nxt[1]["plot"], "still_path": None, "air_date": nxt[1]["release_date"]}})
        return J({"data": out})
    return run


def hero(r):
    titles, out = {m["id"]: (m, t) for t in ("movie", "series") for m in cat()["movies" if t == "movie" else "series"]}, []
    for h in cat()["hero"]:
        if h["type"] == "catchup":
            ch = next((c for c in load("tv")["popular_catchup"] if c["channel"] == h["channel"]), None)
            p = next((p for p in (ch or {}).get("programs", []) if p["title"] == h["program"]), None)
            if p:
                ep = max(p["episodes"], key=lambda e: e["date"])
                out.append({"type": "catchup", "title": p["title"], "show_name": p["title"], "channel_name": ch["channel"], "image": p["thumbnail"],
                            "poster": p["thumbnail"], "body": ep["title"], "catchup_url": nero_play_url("https://api.catchup.example", ep["id"])})
        elif h["id"] in titles:
            m, t = titles[h["id"]]
            out.append({"movie_id": m["id"], "type": t, "title": m["title"], "image": m["cover"], "poster": m["thumbnail"], "link": m["id"],
                        "body": m["plot"], "stars": ", ".join(c["name"] for c in m["cast"]), "director": m.get("director"), "title_logo": m.get("title_logo")})
    return J({"data": out})


def upcoming(r):
    out = []
    for m in load("thirdparty")["tmdb"]["movies"]:
        tr = next((v for v in m.get("videos", []) if v["type"] == "Trailer"), None)
        if tr and m["original_language"] == "en" and pdate(m["release_date"]) > today():
            out.append({"id": m["id"], "title": m["title"], "overview": m["overview"], "trailer_url": "https://www.youtube.com/watch?v=" + tr["key"],
                        "backdrop_url": img(m.get("backdrop_path")), "poster_url": img(m.get("poster_path"), "w500"),
                        "earliest_digital_release_date": m.get("digital_release") or m["release_date"], "categories": m.get("genres", [])})
    return J({"data": sorted(out, key=lambda x: x["earliest_digital_release_date"])})


def stars(r):
    g, lang = (r.q.get("gender") or "").strip().lower(), (r.q.get("language") or "").lower()
    out = [a for a in cat()["actors"] if (g[:1] not in ("m", "f") or a["sex"][0] == g[0]) and lang in a["languages"].lower()]
    page, per = max(1, int(r.q.get("page") or 1)), max(1, int(r.q.get("per_page") or 20))
    return J({"gender": r.q.get("gender") or "all", "count": len(out),
              "cast": [{"name": a["name"], "gender": a["sex"].title(), "image_url": "https://media.example/" + a["actor_image"],
                        "cast_link": "https://tv-portal.example/kodi/actorsearch.php?" + up.urlencode({"name": a["name"]})}
                       for a in out[(page - 1) * per:page * per]]})


# ── TV portal: channels, playlists, guide ─────────────────────────────────────
def tv():
    return load("tv")


def stream_url(u, ch):
    return "https://stream.iptv-provider.example:8081/%s/%s/%s" % (up.quote(u["iptv_username"]), up.quote(u["iptv_password"]), ch["number"])


def schedule(ch, d):
    """The channel's programmes on UTC day d as (start, stop, entry); each ends where the next starts."""
    base, s = day_start(d), ch["schedule"]
    at = lambda e: base + int(e["start"][:2]) * 3600 + int(e["start"][3:5]) * 60
    return [(at(e), at(s[i + 1]) if i + 1 < len(s) else base + 86400, e) for i, e in enumerate(s)]


def xmltv(r):
    out = ['<?xml version="1.0" encoding="UTF-8"?>', '<tv generator-info-name="stand-in">']
    fmt = lambda t: dt.datetime.utcfromtimestamp(t).strftime("%Y%m%d%H%M%S +0000")
    for ch in tv()["channels"]:
        out.append('<channel id="%s"><display-name>%s</display-name><icon src="%s"/></channel>' % (ch["id"], html.escape(ch["name"]), ch["logo"]))
    for ch in tv()["channels"]:
        for k in (-1, 0, 1):
            for a, b, e in schedule(ch, today() + dt.timedelta(days=k)):
                out.append('<programme start="%s" stop="%s" channel="%s"><title>%s</title><desc>%s</desc></programme>'
                           % (fmt(a), fmt(b), ch["id"], html.escape(e["title"]), html.escape(e.get("desc", ""))))
    return T("\n".join(out + ["</tv>"]), "application/xml; charset=utf-8")


def m3u(u):
    lines = ['#EXTM3U x-tvg-url="https://player-web.example/yourls/epg"']
    for ch in tv()["channels"]:
        lines += ['#EXTINF:-1 tvg-id="%s" tvg-chno="%s" tvg-name="%s" tvg-logo="%s" group-title="%s",%s'
                  % (ch["id"], ch["number"], ch["name"], ch["logo"], ch["group"], ch["name"]), stream_url(u, ch)]
    return T("\n".join(lines) + "\n", "audio/x-mpegurl")


def language_channels(r):
    u = auth(r.q.get("username"), r.q.get("password"))
    if not u:
        return J({"error": "Wrong username or password"}, 401)
    return J([{"imageUrl": ch["logo"], "title": ch["name"], "tvg-id": ch["id"], "tvg-chno": str(ch["number"]), "group": ch["group"],
               "url": stream_url(u, ch), "isDirectory": False} for ch in tv()["channels"] if ch["language"] == r.q.get("lang")])


def watching(r):
    chs = sorted((c for c in tv()["channels"] if c.get("viewers")), key=lambda c: -c["viewers"])
    return J({"status": "success", "data": [{"channel_name": c["name"], "stream_id": str(c["number"]), "category": c["group"], "resolution": c["resolution"],
                                             "logo_url": c["logo"], "active_viewers": c["viewers"]} for c in chs]})


def ppv(r):
    evs = []
    for e in tv()["ppv"]:
        h, m = map(int, e["time"].split(":"))
        starts = [day_start(today() + dt.timedelta(days=k)) + h * 3600 + m * 60 for k in (-1, 0)]
        evs.append({"number": e["number"], "title": e["title"], "time": e["time"] + " UTC",
                    "active": any(s <= now() < s + e["minutes"] * 60 for s in starts)})
    return J({"success": True, "generated": stamp(), "total_active": sum(e["active"] for e in evs), "events": sorted(evs, key=lambda e: e["number"])})


def ondemand(r):
    od = load("services")["ondemand"]
    if "username" in r.q:
        items = od["personal"].get(r.q["username"])
        return J({"code": 200, "message": "ok", "data": items} if items else {"code": 404, "message": "No movies found"})
    return J({"code": 200, "message": "ok", "data": od["group"]})


def keyword(r):
    u = auth(r.q.get("login"), r.q.get("password"))
    if not u:
        return J({"success": False, "message": "Wrong username or password"}, 401)
    code = u.get("custom_code") or edit_user(u["login"], lambda x: x.update(custom_code=hashlib.sha1(x["login"].encode()).hexdigest()[:6]) or x["custom_code"])
    return J({"success": True, "keyword": code, "url": "https://tv-portal.example/yourls/" + code})


@hosts("tv-portal.example", "player-web.example")
def portal(r):
    p = r.path
    if p.startswith("/yourls/"):
        code = p[8:].strip("/")
        if code == "epg":
            return xmltv(r)
        u = next((x for x in load("users")["users"] if code and code in (x.get("custom_code"), x.get("url_keyword"))), None)
        return redirect("http://api.playlist-provider.example/get.php?" + up.urlencode(
            {"username": u["iptv_username"], "password": u["iptv_password"], "type": "m3u_plus"})) if u else T("Unknown code", status=404)
    cw = "/kodi/web/continue_watchlist/"
    simple = {"/popularchannels/api_channels.php": watching, "/kodi/web/channels/json.php": language_channels, "/kodi/actorsearch.php": stars,
              "/listmovie.php": ondemand, "/ppv_proxy.php": ppv, "/m3uchannels/create_keyword.php": keyword,
              cw + "watchlist_get.php": cw_get, cw + "watchlist_save.php": cw_save, cw + "watchlist_delete.php": cw_delete,
              cw + "api/watched/series/list": watched_series, cw + "api/watched/popular-catchup/list": watched_catchup,
              cw + "api/watched/movie/bulk": watched_bulk, cw + "profile.php": profile, cw + "change.php": change_password,
              cw + "traktusername.php": trakt_username, cw + "latest_banner_movies.php": banners("movies"),
              cw + "latest_banner_series.php": banners("series"), cw + "latest_banner_episode.php": banners("episodes"),
              cw + "hero_banner.php": hero, cw + "upcoming_trailers.php": upcoming}
    if p in simple:
        return simple[p](r)
    m = re.fullmatch(cw + r"api/favourite/(add|remove|list|search)", p)
    if m:
        return fav(r, m.group(1))
    m = re.fullmatch(cw + r"api/tv/category/(list|create|edit|delete)", p)
    if m:
        return tvcat(r, m.group(1))


@hosts("api.playlist-provider.example")
def playlist(r):
    if r.path == "/get.php":
        u = next((x for x in load("users")["users"] if x["iptv_username"] == r.q.get("username") and x["iptv_password"] == r.q.get("password")), None)
        return m3u(u) if u else T("Wrong username or password", status=401)


@hosts("stream.iptv-provider.example", "stream-panel.example", "stream.provider.example")
def live_stream(r):
    parts = r.path.strip("/").split("/")
    if len(parts) == 3:
        name, pw, num = up.unquote(parts[0]), up.unquote(parts[1]), parts[2].split(".")[0]
        u = next((x for x in load("users")["users"] if x["iptv_username"] == name and x["iptv_password"] == pw), None)
        if not any(str(c["number"]) == num for c in tv()["channels"]):
            return J({"message": "Unknown stream"}, 404)
        return gate(u["login"], u["password"], "live" + num) if u else J({"message": "Invalid username or password."}, 401)


@hosts("premium.host.example")
def premium_host(r):
    if r.path == "/activate":
        return J({"success": True, "active_keywords": sum(1 for u in load("users")["users"] if u.get("custom_code"))})


# ── catch-up ──────────────────────────────────────────────────────────────────
def catchup_play_url(ch, start, q):
    """A catch-up play link; like the request, it carries the account's credentials."""
    return "https://api.catchup.example/playcatchup?" + up.urlencode({"chanid": ch["id"], "start": start, "username": q.get("username"), "password": q.get("password")})


def premium_channel(ch):
    c = next((x for x in tv()["premium_categories"] if x["slug"] == ch.get("archive_category")), None)
    return {"archive_channel_id": ch["id"], "archive_enabled": True, "name": ch["name"], "language": ch.get("catchup") or "", "logo": ch["logo"],
            "banner": ch["logo"], "description": ch["group"], "epg_id": ch["id"], "tvg_id": ch["id"], "play_name": ch["id"], "category": c}


def premium_programs(ch, d, q):
    return [{"id": "%s-%d" % (ch["id"], a), "archive_channel_id": ch["id"], "channel_name": ch["name"], "title": e["title"], "description": e.get("desc"),
             "start": a, "end": b, "duration": b - a, "thumbnail": ch["logo"], "play_url": catchup_play_url(ch, a, q)}
            for a, b, e in schedule(ch, d) if b <= now()]


@hosts("api.catchup.example")
def catchup(r):
    q = r.q
    if r.path.startswith("/Nero/"):
        return nero(r)
    if r.path == "/playcatchup":
        ch = next((c for c in tv()["channels"] if c["id"] == q.get("chanid") and c.get("catchup")), None)
        if not ch or int(q.get("start") or 0) < now() - 14 * 86400:
            return J({"message": "This programme is not in the archive."}, 404)
        return gate(q.get("username"), q.get("password"), q.get("chanid", "") + q.get("start", ""))
    if r.path != "/astream":
        return None
    if not auth(q.get("username"), q.get("password")):
        return J({"error": "Wrong username or password"}, 401)
    chans = [c for c in tv()["channels"] if c.get("catchup")]
    if q.get("name") == "VOD":
        mine = [c for c in chans if c["catchup"] == q.get("cfg")]
        if not q.get("chanid"):
            return J([{"ID": c["id"], "Description": c["name"], "Imgpath": c["logo"]} for c in mine])
        ch, d = next((c for c in mine if c["id"] == q["chanid"]), None), pdate(q.get("date"))
        if not ch or not d or not 0 <= (today() - d).days < 14:
            return J([])
        return J([{"ID": "%s-%d" % (ch["id"], a), "vchid": ch["id"], "channelName": ch["name"], "vdate": q["date"], "date": q["date"], "title": e["title"],
                   "Time": e["start"], "image": ch["logo"], "url": catchup_play_url(ch, a, q)} for a, b, e in schedule(ch, d) if b <= now()])
    days, cats = tv()["premium_days"], tv()["premium_categories"]
    arch = [c for c in chans if c.get("archive_category")]
    mod = q.get("mod")
    if mod == "categories":
        return J({"categories": cats})
    if mod == "channels":
        return J({"days_available": days, "categories": cats, "channels": [premium_channel(c) for c in arch if c["catchup"] == q.get("cfg", c["catchup"])
                                                                           and c["archive_category"] == q.get("category", c["archive_category"])]})
    if mod == "programs":
        ch, d = next((c for c in arch if c["id"] == q.get("archive_channel_id")), None), pdate(q.get("date"))
        ok = ch and d and 0 <= (today() - d).days < days
        return J({"days_available": days, "categories": cats, "channel": premium_channel(ch) if ch else None, "programs": premium_programs(ch, d, q) if ok else []})
    if mod == "search":
        words = (q.get("query") or "").lower()
        hits = [p for c in arch if c["archive_category"] == q.get("category", c["archive_category"])
                for k in range(days) for p in premium_programs(c, today() - dt.timedelta(days=k), q) if words and words in p["title"].lower()]
        return J({"results": sorted(hits, key=lambda p: -p["start"])})
    return J({"error": "Unknown mod"}, 400)


def nero_play_url(base, eid):
    return base + "/Nero/playcatchup?" + up.urlencode({"id": eid})


def nero(r):
    """Popular Catchup API (cleartext): channels, a channel's programmes, a programme's episodes."""
    pc, q = tv()["popular_catchup"], r.q
    if r.path == "/Nero/playcatchup":
        if not any(e["id"] == q.get("id") for c in pc for p in c["programs"] for e in p["episodes"]):
            return J({"message": "Unknown episode"}, 404)
        return gate(q.get("username"), q.get("password"), q.get("id"))
    if r.path != "/Nero/api.php":
        return None
    ch = next((c for c in pc if c["channel"] == q.get("channel")), None)
    if "channel" not in q:
        return J([{"Description": c["channel"], "Imgpath": c["image"]} for c in pc])
    if "title" not in q:
        return J([{"title": p["title"], "channel": ch["channel"], "thumbnail": p["thumbnail"], "modified": max(e["date"] for e in p["episodes"]),
                   "Updates": str(len(p["episodes"]))} for p in (ch or {}).get("programs", [])])
    p = next((p for p in (ch or {}).get("programs", []) if p["title"] == q["title"]), None)
    base = "http://" + (r.h.get("Host") or "127.0.0.1")
    return J([{"id": e["id"], "title": e["title"], "modified": e["date"], "url": nero_play_url(base, e["id"])}
              for e in sorted((p or {}).get("episodes", []), key=lambda e: e["date"], reverse=True)])


# ── playback ──────────────────────────────────────────────────────────────────
def known_file(mid, name):
    for m in cat()["movies"]:
        if m["id"] == mid and (not name or name in [f["name"] for f in m.get("files", [])]):
            return True
    return any(str(e["episode_id"]) == mid and (not name or e["file"] == name) for s in cat()["series"] for se in s["seasons"] for e in se["episodes"])


CDN = {}


@hosts("api.videoservice.example", "api.media-service.example", "api.player-service.example", "api.media-cdn.example")
def playback(r):
    q = r.q
    if r.path == "/playmovie":
        if not known_file(q.get("id"), q.get("name")):
            return J({"message": "Title not found."}, 404)
        return gate(q.get("username"), q.get("password"), q.get("id"))
    if r.path == "/playpersonal":
        od = load("services")["ondemand"]
        items = od["group"] + od["personal"].get(q.get("username", ""), [])
        if not any(str(i["movie_id"]) == q.get("id") or q.get("name") in [f["name"] for f in i["files"]] for i in items):
            return J({"message": "Title not found."}, 404)
        return gate(q.get("username"), q.get("password"), q.get("id", "") + q.get("name", ""))
    if r.path.rstrip("/") == "/playmoviecdn" and r.method == "GET":
        res = gate(q.get("username"), q.get("password"), q.get("id"))
        if q.get("response") != "json":
            return res
        if res[0] != 200:
            return J(dict(json.loads(res[1]), code="access_denied", description=json.loads(res[1])["message"]), res[0])
        u = user(q["username"])
        if not any(a["product_id"] in (82, 72, 52, 192, 353) and pdate(a["expire_date"]) >= today() for a in u.get("access", [])):
            return J({"success": False, "code": "cdn_addon_required", "description": "CDN Add-on required"}, 403)
        CDN.pop(q.get("replace_session_id"), None)
        sid = q.get("session_id") or secrets.token_hex(8)
        CDN[sid] = {"token": secrets.token_urlsafe(16), "film": q.get("id"), "until": now() + 120}
        return J({"success": True, "playback_url": "https://api.media-cdn.example/cdn/stream/" + CDN[sid]["token"], "session_id": sid,
                  "session_token": CDN[sid]["token"], "heartbeat_url": "https://api.player-service.example/playmoviecdn/session",
                  "heartbeat_interval": 30, "expires_in": 120})
    if r.path == "/playmoviecdn/session":
        s, sid = CDN.get(r.body.get("session_id")), r.body.get("session_id")
        if not s or s["token"] != r.body.get("session_token"):
            return J({"success": True, "session_id": sid, "already_stopped": True}) if r.body.get("action") == "playback_stop" else \
                J({"success": False, "code": "session_not_found", "description": "Unknown playback session"}, 404)
        if r.body.get("action") == "playback_stop":
            CDN.pop(sid)
            return J({"success": True, "session_id": sid, "already_stopped": False})
        s["until"] = now() + 120
        return J({"success": True, "session_id": sid, "expires_in": 120})
    if r.path.startswith("/cdn/stream/"):
        s = next((v for v in CDN.values() if v["token"] == r.path[12:] and v["until"] > now()), None)
        return tone(s["film"]) if s else J({"message": "Playback session expired."}, 403)


# ── billing stand-in (aMember-style API, payments, catalogue) ─────────────────
def by_uid(uid):
    return next((u for u in load("users")["users"] if str(u["user_id"]) == str(uid)), None)


def amember_list(rows):
    return dict({str(i): x for i, x in enumerate(rows)}, _total=len(rows))


@hosts("host.example")
def amember(r):
    p, q = r.path, r.q
    if p.startswith("/amember/i/"):
        u = user(up.unquote(p[11:]))
        return T("<html><body><h1>Join with %s's invitation</h1></body></html>" % html.escape(u["login"]), "text/html") if u else T("Unknown referrer", status=404)
    if p == "/amember/api/users":
        u = user(q.get("_filter[login]"))
        return J(amember_list([{k: u.get(k) for k in ("user_id", "login", "name_f", "name_l", "email", "added", "pass_dattm", "status", "is_locked")}] if u else []))
    if p in ("/amember/api/access", "/amember/api/invoices"):
        u = by_uid(q.get("_filter[user_id]"))
        key = "access" if p.endswith("access") else "invoices"
        return J(amember_list([dict(a, user_id=u["user_id"]) for a in u.get(key, [])] if u else []))
    if p == "/amember/api/check-access/send-pass":
        if r.h.get("X-API-Key") not in load("services")["send_pass_keys"]:
            return J({"ok": False, "error": "no permissions for check-access-send-pass"})
        return J({"ok": True, "msg": "A link to reset your password has been emailed to you."} if user(q.get("login")) else {"ok": False, "error": "User not found"})


def product(pid):
    return next((p for p in load("services")["products"] if p["product_id"] == int(pid or 0)), None)


def live_access(u):
    return [a for a in u.get("access", []) if pdate(a["expire_date"]) >= today()]


@hosts("payments.example")
def payments(r):
    b = dict(r.q, **(r.body if isinstance(r.body, dict) else {}))
    u = by_uid(b.get("amember_user_id"))
    if not u:
        return J({"error": "No such customer"}, 404)
    p = r.path
    if p == "/access-status":
        live = live_access(u)
        return J({"active": bool(live), "expires": max([a["expire_date"] for a in u.get("access", [])] or [None]), "auto_renew": bool(u.get("recurring")),
                  "package_id": next((a["product_id"] for a in live if a["product_id"] in (82, 72, 353)), None),
                  "active_packages": [{"package_id": a["product_id"], "product_id": a["product_id"], "title": (product(a["product_id"]) or {}).get("title"),
                                       "expire_date": a["expire_date"], "status_code": 1, "active": True, "auto_renew": bool(u.get("recurring")),
                                       "is_add_on": a["product_id"] not in (82, 72, 353), "source": "amember"} for a in live]})
    if p == "/cards":
        return J({"cards": u.get("cards", [])})
    if p in ("/add-card", "/update-card") or (p in ("/subscribe", "/resubscribe") and (u.get("cards") or b.get("payment_method_id"))):
        return J({"error": "Your card was declined."}, 402)
    if p in ("/subscribe", "/resubscribe"):
        return J({"error": "No saved payment method on file."}, 400)
    if p in ("/delete-card", "/set-default-card"):
        cid = b.get("payment_method_id")

        def run(x):
            if not any(c["id"] == cid for c in x["cards"]):
                return False
            if p == "/delete-card":
                x["cards"] = [c for c in x["cards"] if c["id"] != cid]
            for c in x["cards"]:
                c["is_default"] = c["id"] == cid if p == "/set-default-card" else c["is_default"]
            return True
        return J({"success": True}) if edit_user(u["login"], run) else J({"error": "Card not found"}, 404)
    if p == "/cancel-package":
        if not any(a["product_id"] == int(b.get("product_id") or 0) for a in live_access(u)):
            return J({"error": "No active package to cancel."}, 400)
        edit_user(u["login"], lambda x: x.update(recurring=False))
        return J({"success": True})
    if p == "/prorate":
        src, dst = product(b.get("from_product")), product(b.get("to_product"))
        if not src or not dst:
            return J({"error": "Unknown product"}, 404)
        a = next((a for a in live_access(u) if a["product_id"] == src["product_id"]), None)
        days = (pdate(a["expire_date"]) - today()).days if a else 0
        rate = src["price"]["first_price"] / (365 if src["price"]["first_period"] == "1y" else 30)
        new = dst["price"]["second_price"] or dst["price"]["first_price"]
        return J({"data": {"days_remaining": days, "current_daily_rate": round(rate, 4), "credit_amount": round(days * rate, 2), "new_price": new,
                           "prorated_first_charge": round(max(0, new - days * rate), 2), "from_product": {"title": src["title"]}, "to_product": {"title": dst["title"]}}})


@hosts("billing.example")
def billing(r):
    if r.path == "/products":
        return J({"ok": True, "products": [p for p in load("services")["products"] if str(p["category_id"]) == r.q.get("category_id")]})


# ── notifications, content requests, updates, status ─────────────────────────
@hosts("notifications.example")
def notifications(r):
    m = re.fullmatch(r"/api/notifications/user/([^/]+)", r.path)
    if m:
        uid = up.unquote(m.group(1))
        if not user(uid):
            return J({"success": False, "message": "Unknown user"}, 404)
        seen = ud()["acknowledged"].get(uid, [])
        return J({"success": True, "notifications": [n for n in load("services")["notifications"]
                                                     if r.q.get("subscriptionLevel") in n["levels"] and n["id"] not in seen]})
    m = re.fullmatch(r"/api/notifications/([^/]+)/acknowledge", r.path)
    if m:
        u = user(r.body.get("userId", "")) or by_uid(r.body.get("userId"))  # the app lists by login, acknowledges by user id
        if not any(n["id"] == m.group(1) for n in load("services")["notifications"]) or not u:
            return J({"success": False, "message": "Unknown notification or user"}, 404)
        uid = u["login"]
        change("userdata", lambda d: d["acknowledged"].setdefault(uid, []).append(m.group(1)) if m.group(1) not in d["acknowledged"].get(uid, []) else None)
        return J({"success": True, "message": "acknowledged"})
    if r.path in ("/api/users/device-registration/check-or-register", "/api/users/device-token"):
        login, dev = r.body.get("login", ""), r.body.get("device_id") or r.body.get("token") or ""
        if not user(login) or not dev:
            return J({"success": False, "message": "Unknown login or missing device id"}, 400)
        chan = r.body.get("channel", "FCM")

        def reg(d):
            lst = d["push_devices"].setdefault(login, [])
            if any(x["device_id"] == dev for x in lst):
                return True
            lst.append({"device_id": dev, "channel": chan, "device_info": r.body.get("device_info"), "added": stamp()})
        already = bool(change("userdata", reg))
        return J({"success": True, "channel": chan, "login": login, "device_id": dev, "already_registered": already, "registered": not already,
                  "message": "Already registered" if already else "Registered"})


SECRET = secrets.token_bytes(32)


def b64(b):
    return base64.urlsafe_b64encode(b).rstrip(b"=").decode()


def jwt_for(login):
    head = b64(json.dumps({"alg": "HS256", "typ": "JWT"}).encode()) + "." + b64(json.dumps({"sub": login, "exp": int(now()) + 3600}).encode())
    return head + "." + b64(hmac.new(SECRET, head.encode(), hashlib.sha256).digest())


def jwt_user(token):
    try:
        head, sig = token.rsplit(".", 1)
        claims = json.loads(base64.urlsafe_b64decode(head.split(".")[1] + "=="))
        ok = hmac.compare_digest(sig, b64(hmac.new(SECRET, head.encode(), hashlib.sha256).digest())) and claims["exp"] > now()
        return claims["sub"] if ok else None
    except (ValueError, KeyError, IndexError):
        return None


def tv_item(t):
    return {k: t.get(k) for k in ("id", "name", "overview", "poster_path", "backdrop_path", "vote_average", "first_air_date")}


def req_item(x):
    return {"id": x["id"], "tmdb_id": x["tmdb_id"], "status": x["status"], "vote_count": len(x["voters"]), "title_name": x["title_name"], "poster_path": x["poster_path"]}


@hosts("requests.example")
def content_requests(r):
    route, shows = r.q.get("r", ""), load("thirdparty")["tmdb"]["tv"]
    if r.path != "/index.php":
        return None
    if route == "/api/v1/auth/login":
        u = auth(r.body.get("username"), r.body.get("password"))
        return J({"token": jwt_for(u["login"])}) if u else J({"error": "Invalid username or password"}, 401)
    login = jwt_user(r.bearer())
    if not login:
        return J({"error": "Invalid or expired token"}, 401)
    if route == "/api/v1/tv/search":
        return J({"results": [tv_item(t) for t in shows if r.q.get("q", "").lower() in t["name"].lower()]})
    if route == "/api/v1/tv/trending":
        return J({"results": [tv_item(t) for t in sorted(shows, key=lambda t: -t["popularity"])]})
    m = re.fullmatch(r"/api/v1/tv/(\d+)", route)
    if m:
        t = next((t for t in shows if t["id"] == int(m.group(1))), None)
        return J({"show": dict(tv_item(t), **{k: t.get(k) for k in ("number_of_seasons", "number_of_episodes", "genres", "cast", "trailer")})}) if t else J({"error": "Not found"}, 404)
    reqs = ud()["content_requests"]
    if route == "/api/v1/requests/mine":
        return J({"data": [req_item(x) for x in reqs if x["requested_by"] == login or login in x["voters"]]})
    if route == "/api/v1/requests" and r.method == "GET":
        rows = [x for x in reqs if not r.q.get("status") or x["status"] == r.q["status"]]
        return J({"data": [req_item(x) for x in sorted(rows, key=lambda x: -len(x["voters"]) if r.q.get("sort") == "votes" else -x["id"])]})
    m = re.fullmatch(r"/api/v1/requests(?:/(\d+)/vote)?", route)
    if m and r.method == "POST":
        tmdb = next((t for t in shows if t["id"] == r.body.get("tmdbId")), None) if not m.group(1) else None

        def run(d):
            rows = d["content_requests"]
            x = next((x for x in rows if (m.group(1) and x["id"] == int(m.group(1))) or (tmdb and x["tmdb_id"] == tmdb["id"])), None)
            if not x and tmdb:
                x = {"id": max([y["id"] for y in rows] or [0]) + 1, "tmdb_id": tmdb["id"], "title_name": tmdb["name"], "poster_path": tmdb["poster_path"],
                     "status": "pending", "voters": [], "requested_by": login}
                rows.append(x)
            if x and login not in x["voters"]:
                x["voters"].append(login)
            return x
        x = change("userdata", run)
        if not x:
            return J({"error": "Unknown show or request"}, 404)
        if m.group(1):
            return J({"ok": True, "voteCount": len(x["voters"])})
        return J({"ok": True, "requestId": x["id"], "status": x["status"], "voteCount": len(x["voters"]), "tmdb": {"id": x["tmdb_id"], "name": x["title_name"]}})


@hosts("updates.example")
def updates(r):
    up_ = load("services")["updates"]
    rel = {"/updates/update.php": "stable", "/updates/beta_update.json": "beta"}.get(r.path)
    if rel:
        return J({"version": up_[rel]["version"], "forceUpdate": up_[rel]["forceUpdate"], "downloadUrl": "https://updates.example/updates/" + up_[rel]["file"]})
    if any(r.path == "/updates/" + v["file"] for v in up_.values()):
        return apk(r.path)


@hosts("apps.example", "down.acmeftp.example")
def partner_apps(r):
    if r.path.startswith("/plugin/") and r.path.endswith(".apk"):
        return apk(r.path)


@hosts("status.streaming-service.example")
def status(r):
    if r.path != "/index.json":
        return None
    st, inc = load("services")["status"], []
    for s in st["services"]:
        days = [(today() - dt.timedelta(days=k)).isoformat() for k in range(st["days"] - 1, -1, -1)]
        hist = [{"day": d, "status": "downtime" if d in s["incidents"] else "operational"} for d in days]
        state = "paused" if s.get("paused") else hist[-1]["status"]
        inc.append({"id": s["id"], "type": "status_page_resource", "attributes": {
            "public_name": s["name"], "status": state, "status_history": hist,
            "availability": round(sum(h["status"] == "operational" for h in hist) / len(hist), 4)}})
    return J({"data": {"id": "stand-in", "type": "status_page"}, "included": inc})


# ── speed test, IP look-ups ───────────────────────────────────────────────────
@hosts("main.example", "xui2.media-host.example", "epg.media-host.example", "zip20.media-host.example", "clean50.media-host.example",
       "clean10.media-host.example", "vod.media-host.example")
def speed(r):
    m = re.search(r"/(\d+)(mb|kb)\.bin$", r.path, re.I)
    if m:
        return 200, int(m.group(1)) * (1 << (20 if m.group(2).lower() == "mb" else 10)), "application/octet-stream", {}


def place(ip):
    a = ipaddress.ip_address(ip)
    return next(n for n in load("services")["network"] if a.version == 4 and a in ipaddress.ip_network(n["net"]) or n["net"] == "0.0.0.0/0")


@hosts("ipapi.co", "ipwho.is", "api.ipify.org")
def ip_lookup(r):
    n = place(r.ip)
    if r.host == "api.ipify.org":
        return T(r.ip)
    if r.host == "ipapi.co" and r.path.rstrip("/") == "/json":
        return J({"ip": r.ip, "org": n["isp"], "city": n["city"], "region": n["region"], "country_name": n["country"]})
    if r.host == "ipwho.is":
        return J({"success": True, "ip": r.ip, "city": n["city"], "region": n["region"], "country": n["country"], "connection": {"isp": n["isp"]}})


# ── Trakt, TMDB, Kinocheck, OpenSubtitles ────────────────────────────────────
def trakt_movie(m, full):
    return {k: m.get(k) for k in (("title", "year", "overview", "tagline", "runtime", "rating", "genres", "ids") if full else ("title", "year", "ids"))}


@hosts("trakt.tv")
def trakt_site(r):
    if r.path != "/activate":
        return None
    code, name, pw = r.arg("code", ""), r.arg("username", ""), r.arg("password")
    if r.method == "GET" and not name:
        return T('<html><body><form method="post">Code <input name="code" value="%s"> User <input name="username"> Password '
                 '<input name="password" type="password"> <button>Activate</button></form></body></html>' % html.escape(code), "text/html")
    if not any(a["username"] == name and a["password"] == pw for a in load("thirdparty")["trakt"]["accounts"]):
        return T("Wrong username or password", status=401)

    def approve(d):
        c = next((c for c in d["trakt"]["codes"].values() if c["user_code"] == code.strip().upper() and c["expires"] > now()), None)
        if c:
            c["approved_by"] = name
        return c
    return T("Device activated.") if change("userdata", approve) else T("Unknown or expired code", status=404)


@hosts("api.trakt.tv")
def trakt(r):
    movies, full, p = load("thirdparty")["trakt"]["movies"], r.q.get("extended") == "full", r.path
    if not r.h.get("trakt-api-key") and not p.startswith("/oauth/"):
        return J({"error": "trakt-api-key header required"}, 403)
    if p == "/oauth/device/code":
        dc, uc = secrets.token_hex(16), secrets.token_hex(4).upper()
        change("userdata", lambda d: d["trakt"]["codes"].__setitem__(dc, {"user_code": uc, "expires": now() + 600}))
        return J({"device_code": dc, "user_code": uc, "verification_url": "https://trakt.tv/activate", "expires_in": 600, "interval": 5})
    if p == "/oauth/device/token":
        c = ud()["trakt"]["codes"].get(r.body.get("code"))
        if not c:
            return J({"error": "invalid_grant"}, 404)
        if c["expires"] < now():
            return J({"error": "expired_token"}, 410)
        if not c.get("approved_by"):
            return J({"error": "authorization_pending"}, 400)
        tok = secrets.token_hex(20)

        def issue(d):
            d["trakt"]["codes"].pop(r.body["code"], None)
            d["trakt"]["tokens"][tok] = c["approved_by"]
        change("userdata", issue)
        return J({"access_token": tok, "token_type": "Bearer", "expires_in": 7776000, "refresh_token": secrets.token_hex(20), "created_at": int(now())})
    charts = {"trending": ("watchers", "watchers"), "streaming": ("watchers", "watchers"), "boxoffice": ("revenue", "revenue"),
              "anticipated": ("list_count", "lists"), "watched": ("watcher_count", "plays"), "collected": ("collected_count", "collected"),
              "favorited": ("user_count", "favorited"), "recommended": ("user_count", "recommended")}
    m = re.fullmatch(r"/movies/(\w+)(?:/(\w+))?", p)
    if m and (m.group(1) in charts or m.group(1) == "popular"):
        if m.group(1) == "popular":
            return J([trakt_movie(x, full) for x in sorted(movies, key=lambda x: -x["rating"])])
        out_key, field = charts[m.group(1)]
        rows = [x for x in movies if (pdate(x["released"]) > today()) == (m.group(1) == "anticipated")]
        return J([{out_key: x[field], "movie": trakt_movie(x, full)} for x in sorted(rows, key=lambda x: -x[field])])
    if p == "/search/movie":
        words = (r.q.get("query") or "").lower().split()
        hits = [(sum(w in x["title"].lower() for w in words) / max(1, len(words)), x) for x in movies]
        return J([{"type": "movie", "score": round(s * 100, 1), "movie": trakt_movie(x, full)}
                  for s, x in sorted(hits, key=lambda h: -h[0]) if s > 0][:int(r.q.get("limit") or 10)])
    who = ud()["trakt"]["tokens"].get(r.bearer())
    if not who:
        return J({"error": "invalid_token"}, 401)
    if p == "/sync/watchlist/movies":
        ids = ud()["trakt"]["watchlists"].get(who, [])
        return J([{"rank": i + 1, "type": "movie", "movie": trakt_movie(x, full)} for i, t in enumerate(ids) for x in movies if x["ids"]["trakt"] == t])
    if p in ("/sync/watchlist", "/sync/watchlist/remove"):
        want = [next((x["ids"]["trakt"] for x in movies if any(x["ids"].get(k) == v and v for k, v in (s.get("ids") or {}).items())), None)
                for s in r.body.get("movies", [])]

        def run(d):
            wl = d["trakt"]["watchlists"].setdefault(who, [])
            for t in want:
                if t and p.endswith("remove") and t in wl:
                    wl.remove(t)
                elif t and not p.endswith("remove") and t not in wl:
                    wl.append(t)
        change("userdata", run)
        done = sum(1 for t in want if t)
        key = "deleted" if p.endswith("remove") else "added"
        return J({key: {"movies": done}, "not_found": {"movies": [s for s, t in zip(r.body.get("movies", []), want) if not t]}}, 200 if p.endswith("remove") else 201)


def tmdb_movie(m):
    return {k: m.get(k) for k in ("id", "title", "overview", "release_date", "poster_path", "backdrop_path", "vote_average", "original_language")}


def page_of(r, rows, conv):
    page, per = max(1, int(r.q.get("page") or 1)), 20
    return J({"page": page, "results": [conv(x) for x in rows[(page - 1) * per:page * per]], "total_pages": max(1, -(-len(rows) // per)), "total_results": len(rows)})


@hosts("api.themoviedb.org")
def tmdb(r):
    d, q, p = load("thirdparty")["tmdb"], r.q, r.path
    if not r.bearer() and not q.get("api_key"):
        return J({"status_code": 7, "status_message": "Invalid API key: You must be granted a valid key."}, 401)
    if p == "/3/search/movie":
        return page_of(r, [m for m in d["movies"] if q.get("query", "").lower() in m["title"].lower() and (not q.get("year") or m["release_date"][:4] == q["year"])], tmdb_movie)
    if p == "/3/discover/movie":
        rows = [m for m in d["movies"] if (not q.get("with_original_language") or m["original_language"] == q["with_original_language"])
                and m["release_date"] >= q.get("primary_release_date.gte", "")]
        field, _, order = q.get("sort_by", "popularity.desc").rpartition(".")
        rows.sort(key=lambda m: m.get("release_date" if field == "primary_release_date" else field) or 0, reverse=order == "desc")
        return page_of(r, rows, tmdb_movie)
    if p == "/3/search/tv":
        return page_of(r, [t for t in d["tv"] if q.get("query", "").lower() in t["name"].lower()], tv_item)
    m = re.fullmatch(r"/3/(movie|tv)/(\d+)(/videos)?", p)
    if m:
        x = next((x for x in d["movies" if m.group(1) == "movie" else "tv"] if x["id"] == int(m.group(2))), None)
        if not x:
            return J({"status_code": 34, "status_message": "The resource you requested could not be found."}, 404)
        if m.group(3):
            return J({"id": x["id"], "results": x.get("videos", [])})
        return J(dict(tmdb_movie(x), runtime=x.get("runtime")) if m.group(1) == "movie" else
                 dict(tv_item(x), number_of_seasons=x["number_of_seasons"], number_of_episodes=x["number_of_episodes"]))


@hosts("api.kinocheck.com")
def kinocheck(r):
    if r.path.rstrip("/") != "/movies":
        return None
    m = next((m for m in load("thirdparty")["tmdb"]["movies"] if str(m["id"]) == r.q.get("tmdb_id")), None)
    v = next((v for v in (m or {}).get("videos", []) if v["type"] == r.q.get("categories", "Trailer") and v["site"] == "YouTube"), None)
    if not m:
        return J({"error": "Movie not found"}, 404)
    return J({"id": "kc%d" % m["id"], "tmdb_id": m["id"], "imdb_id": None, "title": m["title"],
              "trailer": {"id": "kv" + v["key"], "youtube_video_id": v["key"], "title": v["name"], "language": r.q.get("language", "en"),
                          "youtube_thumbnail": "https://img.youtube.com/vi/%s/hqdefault.jpg" % v["key"], "thumbnail": None} if v else None})


def os_quota(acc):
    used = ud()["opensubtitles"]["downloads"].get(acc["username"], {})
    n = used.get("count", 0) if used.get("day") == str(today()) else 0
    return {"user_id": acc["user_id"], "username": acc["username"], "allowed_downloads": acc["allowed_downloads"], "downloads_count": n,
            "remaining_downloads": acc["allowed_downloads"] - n}


@hosts("api.opensubtitles.com")
def opensubtitles(r):
    d, p, q = load("thirdparty")["opensubtitles"], r.path, r.q
    m = re.fullmatch(r"/download/(\d+)/[^/]+", p)
    if m:
        s = next((s for s in d["subtitles"] if s["file_id"] == int(m.group(1))), None)
        return T(s["text"], "application/x-subrip; charset=utf-8") if s else T("Not found", status=404)
    if not r.h.get("Api-Key"):
        return J({"message": "You cannot consume this service"}, 403)
    if p == "/api/v1/login":
        acc = next((a for a in d["accounts"] if a["username"] == r.body.get("username") and a["password"] == r.body.get("password")), None)
        if not acc:
            return J({"message": "Invalid username/password", "status": 401}, 401)
        tok = secrets.token_hex(20)
        change("userdata", lambda x: x["opensubtitles"]["tokens"].__setitem__(tok, acc["username"]))
        return J({"user": os_quota(acc), "token": tok, "status": 200})
    if p == "/api/v1/subtitles":
        def keep(s):
            tri = {"include": None, "exclude": False, "only": True}
            checks = [(q.get("hearing_impaired"), s["hearing_impaired"]), (q.get("trusted_sources"), s["from_trusted"]),
                      (q.get("ai_translated"), s["ai_translated"]), (q.get("machine_translated"), s["machine_translated"])]
            return (all(tri.get(v) in (None, flag) for v, flag in checks)
                    and (not q.get("query") or q["query"].lower() in s["title"].lower() or q["query"].lower() in s["release"].lower())
                    and all(not q.get(k) or str(s.get(f) or "").lstrip("t") == q[k].lstrip("t")
                            for k, f in (("tmdb_id", "tmdb_id"), ("parent_tmdb_id", "tmdb_id"), ("imdb_id", "imdb_id"), ("parent_imdb_id", "imdb_id"),
                                         ("year", "year"), ("season_number", "season"), ("episode_number", "episode")))
                    and (not q.get("type") or q["type"] in ("all", s["type"]))
                    and (not q.get("languages") or s["language"] in q["languages"].split(",")))
        rows = sorted(filter(keep, d["subtitles"]), key=lambda s: s.get(q.get("order_by", "download_count")) or 0, reverse=q.get("order_direction", "desc") == "desc")
        return J({"total_count": len(rows), "page": 1, "data": [{"id": s["id"], "type": "subtitle", "attributes": {
            "language": s["language"], "release": s["release"], "hearing_impaired": s["hearing_impaired"], "from_trusted": s["from_trusted"],
            "ai_translated": s["ai_translated"], "machine_translated": s["machine_translated"], "download_count": s["download_count"],
            "feature_details": {"title": s["title"], "year": s["year"], "tmdb_id": s.get("tmdb_id"), "season_number": s.get("season"), "episode_number": s.get("episode")},
            "files": [{"file_id": s["file_id"], "file_name": s["file_name"]}]}} for s in rows]})
    who = ud()["opensubtitles"]["tokens"].get(r.bearer())
    acc = next((a for a in d["accounts"] if a["username"] == who), None)
    if not acc:
        return J({"message": "You must be logged in", "status": 401}, 401)
    if p == "/api/v1/user":
        return J({"data": os_quota(acc)})
    if p == "/api/v1/download":
        s = next((s for s in d["subtitles"] if s["file_id"] == r.body.get("file_id")), None)
        if not s:
            return J({"message": "Invalid file_id"}, 404)
        quota = os_quota(acc)
        if quota["remaining_downloads"] <= 0:
            return J({"message": "You have downloaded your allowed %d subtitles for 24h" % acc["allowed_downloads"], "remaining": 0}, 406)
        change("userdata", lambda x: x["opensubtitles"]["downloads"].__setitem__(acc["username"], {"day": str(today()), "count": quota["downloads_count"] + 1}))
        return J({"link": "https://api.opensubtitles.com/download/%d/%s" % (s["file_id"], up.quote(s["file_name"])), "file_name": s["file_name"],
                  "requests": quota["downloads_count"] + 1, "remaining": quota["remaining_downloads"] - 1})


# ── Einthusan pages, trailers, images ─────────────────────────────────────────
def ein_item(m):
    return ('<li><a href="/movie/watch/%s/?lang=%s" class="title"><img src="//einthusan.tv/images/%s.jpg"></a><div class="info">'
            '<h3>%s</h3>%s</div></li>' % (m["id"], m["lang"], m["id"], html.escape(m["title"]), '<span class="ultrahd">Ultra HD</span>' if m["uhd"] else ""))


@hosts("einthusan.tv")
def einthusan(r):
    movies, q = load("thirdparty")["einthusan"], r.q
    if r.path.startswith("/images/"):
        return png(r.path)
    if r.path.startswith("/media/"):
        return tone(r.path)
    if r.path == "/movie/results/":
        rows = [m for m in movies if m["lang"] == q.get("lang")]
        find = q.get("find")
        if "query" in q:
            rows = [m for m in rows if q["query"].lower() in m["title"].lower()]
        elif find == "Year":
            rows = [m for m in rows if m["year"] == q.get("year")]
        elif find == "Alphabets":
            rows = [m for m in rows if m["title"][:1].upper() == q.get("alpha", "").upper()]
        rows.sort(key=lambda m: m["views"] if find == "Popularity" else m["added"], reverse=True)
        page, per = max(1, int(q.get("page") or 1)), 20
        return T("<html><body><ul>%s</ul></body></html>" % "".join(ein_item(m) for m in rows[(page - 1) * per:page * per]), "text/html")
    m = re.fullmatch(r"/movie/watch/(\w+)/", r.path)
    mv = next((x for x in movies if m and x["id"] == m.group(1)), None)
    if mv:
        if q.get("uhd") == "true":
            return T('<html><body><div class="premium-required">Premium Members Only</div></body></html>', "text/html")
        others = "".join(ein_item(x) for x in movies if x["lang"] == mv["lang"] and x["id"] != mv["id"])
        cast = "".join('<div class="prof"><img src="//einthusan.tv/images/p%d.jpg"><p>%s</p><label>%s</label></div>' % (i, html.escape(c["name"]), c["role"])
                       for i, c in enumerate(mv["cast"]))
        return T('<html><body><section id="UIMovieSummary"><h3>%s</h3><div class="info"><p>%s</p></div>%s<p class="synopsis">%s</p>%s'
                 '<div id="UIVideoPlayer"%s data-mp4-link="/media/%s.wav"></div></section><ul>%s</ul></body></html>'
                 % (html.escape(mv["title"]), mv["year"], "".join('<i class="genre">%s</i>' % g for g in mv["genres"]), html.escape(mv["synopsis"]), cast,
                    ' data-trailer="https://www.youtube.com/watch?v=%s"' % mv["trailer"] if mv.get("trailer") else "", mv["id"], others), "text/html")


@hosts("yewtu.be", "invidious.privacyredirect.com", "iv.ggtyler.dev", "invidious.jing.rocks")
def invidious(r):
    if r.path == "/api/v1/search":
        words = [w for w in re.split(r"\W+", r.q.get("q", "").lower()) if w and w != "trailer"]
        hits = [m for m in all_titles() if m.get("trailer") and words and all(w in (m["title"] + " " + m["year"]).lower() for w in words)]
        return J([{"type": "video", "videoId": m["trailer"], "title": m["title"] + " trailer"} for m in hits])


@hosts("www.youtube.com")
def youtube(r):
    vid = r.q.get("v") or r.path.rsplit("/", 1)[-1]
    return T("<html><body><h1>Trailer %s</h1></body></html>" % html.escape(vid), "text/html")


@hosts("streaming.example", "media.example", "images.example", "posters.example", "cdn.example", "image.tmdb.org", "yamsonline.com", "img.youtube.com")
def images(r):
    return png(r.host + r.path)


def route(r):
    fn = ROUTES.get(r.host)
    return fn(r) if fn else nero(r)  # the catch-up address (203.0.113.10 in the code) arrives here as an IP


# ── server ────────────────────────────────────────────────────────────────────
class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def setup(self):
        self.request.settimeout(60)
        if isinstance(self.request, ssl.SSLSocket):
            self.request.do_handshake()
        super().setup()

    def handle_any(self):
        n = int(self.headers.get("Content-Length") or 0)
        r = Req(self, self.rfile.read(n) if n else b"")
        try:
            res = route(r)
        except Exception as e:
            traceback.print_exc()
            res = J({"error": "%s: %s" % (type(e).__name__, e)}, 500)
        status, body, ctype, extra = res or J({"error": "Not found", "host": r.host, "path": r.path}, 404)
        total = body if isinstance(body, int) else len(body)
        start, end = 0, total - 1
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", self.headers.get("Range") or "")
        ranged = status == 200 and not ctype.startswith(("application/json", "text/"))
        if ranged and m and total:
            start = int(m.group(1)) if m.group(1) else max(0, total - int(m.group(2) or 0))
            end = min(total - 1, int(m.group(2))) if m.group(1) and m.group(2) else total - 1
            if start > end:
                status, body, start, end = 416, b"", 0, -1
            else:
                status = 206
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(end - start + 1))
        if ranged:
            self.send_header("Accept-Ranges", "bytes")
        if status == 206:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, total))
        for k, v in extra.items():
            self.send_header(k, v)
        self.end_headers()
        if self.command == "HEAD" or end < start:
            return
        if isinstance(body, int):
            zero, left = bytes(65536), end - start + 1
            while left > 0:
                self.wfile.write(zero[:min(left, 65536)])
                left -= 65536
        else:
            self.wfile.write(body[start:end + 1])

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = handle_any

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s %s\n" % (self.log_date_time_string(), self.headers.get("Host", "-") if hasattr(self, "headers") else "-", fmt % args))


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def handle_error(self, request, client_address):
        if not isinstance(sys.exc_info()[1], (ssl.SSLError, ConnectionError, socket.timeout)):
            super().handle_error(request, client_address)


def main():
    global DATA
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data"))
    ap.add_argument("--cert"), ap.add_argument("--key")
    ap.add_argument("--bind", default="127.0.0.1")
    ap.add_argument("--tls-ports", default="443,8081,8443"), ap.add_argument("--http-ports", default="80")
    ap.add_argument("--hosts", action="store_true", help="print the host names the stand-in answers and exit")
    a = ap.parse_args()
    if a.hosts:
        print("\n".join(HOSTS))
        return
    DATA = a.data
    servers = [(Server((a.bind, int(p)), Handler), False) for p in a.http_ports.split(",") if p]
    if a.cert:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(a.cert, a.key)
        for p in a.tls_ports.split(","):
            s = Server((a.bind, int(p)), Handler)
            s.socket = ctx.wrap_socket(s.socket, server_side=True, do_handshake_on_connect=False)
            servers.append((s, True))
    for s, _ in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("stand-in serving %s on %s (data: %s)" % (", ".join(("https:" if t else "http:") + str(s.server_address[1]) for s, t in servers), a.bind, DATA), flush=True)
    servers[0][0].serve_forever()


if __name__ == "__main__":
    main()
