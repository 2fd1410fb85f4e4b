#!/usr/bin/env python3
"""Replacement of the PartScan API for runs and tests on this machine.

Stands in for the server behind ApplicationModule's fixed address "https://api.example", which
cannot be had here. The app is pointed at this replacement with the JVM system property
partscan.apiRoot (e.g. -Dpartscan.apiRoot=http://127.0.0.1:18080).

It answers every call of handlers/NetworkHandler with the paths, headers and JSON that the app
sends and reads:
  /partscan/api/v3/verify | replacement | version | locations | locations/{id} | validate/{vin}
  /partscan/api/battery/countries | uuids | verify | company | function | role | validateBatteryId
                        | registrationFields | save | triggerMail | refresh
Its data lives in the JSON files beside this script (re-read when a file changes); what the app
posts (sessions, replacements, batteries, e-mail notifications) is kept in memory until the
process ends. A failure is answered with a non-2xx status and the JSON body
{"errorCode": <code>, "errorMessage": <text>} that the app parses into BaseResponse.

Start: python3 stubs/partscan_api/server.py --port 18080   (listens on 127.0.0.1)
"""

import argparse
import base64
import json
import os
import re
import secrets
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

DATA_DIR = os.path.dirname(os.path.abspath(__file__))

# Error codes the app's callers tell apart.
RECALL_REFRESH = 205
NO_ACTIVE_MARKET = 600
INVALID_RECALL = 601
VIN_INVALID = 602
NO_ACTIVE_PART = 605
UNKNOWN_BATTERY = 607
UNKNOWN_REMAN_CODE = 610
INVALID_MARKET = 615
VIN_NOT_AFFECTED = 617
RECALL_DISABLED = 618
VIN_PATTERN_MISMATCH = 620
SERIAL_PATTERN_MISMATCH = 621

VIN_FORMAT = re.compile(r"^[A-HJ-NPR-Z0-9]{17}$")
BATTERY_ID_FORMAT = re.compile(r"^[A-Za-z0-9]{22,}$")
ENTER_TYPES = ("AUTO", "MANUAL")
DECISION_FINAL = "Decision Final"
DECISION_PENDING = "Decision Pending"


class ApiError(Exception):
    def __init__(self, status, code, message):
        super().__init__(message)
        self.status = status
        self.code = code
        self.message = message


class DataFiles:
    """The JSON data files, each re-read when its modification time changes."""

    def __init__(self, directory):
        self._directory = directory
        self._cache = {}
        self._lock = threading.Lock()

    def get(self, name):
        path = os.path.join(self._directory, name)
        with self._lock:
            mtime = os.stat(path).st_mtime_ns
            cached = self._cache.get(name)
            if cached is None or cached[0] != mtime:
                with open(path, encoding="utf-8") as f:
                    cached = (mtime, json.load(f))
                self._cache[name] = cached
            return cached[1]


class State:
    """What the app has posted, kept in memory."""

    def __init__(self):
        self.lock = threading.Lock()
        self.sessions = {}        # token -> {"qrCode", "recallId", "revision"}
        self.replacements = {}    # recallId -> [stored replacement]
        self.batteries = {}       # server id -> stored battery
        self.next_battery_id = 1001
        self.mails = []           # notifications sent


def version_tuple(text):
    return tuple(int(p) for p in re.findall(r"\d+", text or "0"))


def now_text():
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime())


class PartScanApi:
    def __init__(self, data, state, clock=time.time):
        self.data = data
        self.state = state
        self.clock = clock

    # ---------- helpers: data ----------

    def recalls(self):
        return self.data.get("recalls.json")["recalls"]

    def countries(self):
        return self.data.get("countries.json")["countries"]

    def reman(self):
        return self.data.get("reman.json")

    @staticmethod
    def country_json(country):
        return {k: country[k] for k in ("id", "name", "isoCode", "supportMail")}

    @staticmethod
    def active_parts(recall):
        return [p for p in recall["partDetails"] if p.get("active", True)]

    # ---------- helpers: authorization ----------

    @staticmethod
    def basic_credential(headers):
        auth = headers.get("Authorization") or ""
        if not auth.startswith("Basic "):
            raise ApiError(401, 401, "Missing authorization.")
        try:
            return base64.b64decode(auth[len("Basic "):], validate=True).decode("utf-8")
        except (ValueError, UnicodeDecodeError):
            raise ApiError(401, 401, "Malformed authorization.")

    def recall_for(self, headers, need_active_part=False):
        """The recall whose login QR code is the secret of the V3 credential "secret:lang"."""
        credential = self.basic_credential(headers)
        if ":" not in credential:
            raise ApiError(401, 401, "Malformed authorization.")
        secret, _lang = credential.rsplit(":", 1)
        recall = next((r for r in self.recalls() if r["qrCode"] == secret), None)
        if recall is None:
            raise ApiError(401, INVALID_RECALL, "This QR code does not belong to a recall.")
        if not recall.get("enabled", True):
            raise ApiError(403, RECALL_DISABLED,
                           "The recall %s has been closed. Please switch to another recall." % recall["recallId"])
        if need_active_part and not self.active_parts(recall):
            raise ApiError(403, NO_ACTIVE_PART, "The recall %s has no active part." % recall["recallId"])
        return recall

    def check_session(self, headers, recall):
        token = headers.get("Token") or ""
        with self.state.lock:
            session = self.state.sessions.get(token)
        if (session is None or session["qrCode"] != recall["qrCode"]
                or session["revision"] != recall.get("revision", 1)):
            raise ApiError(409, RECALL_REFRESH, "The recall has changed. Please refresh it.")

    def check_reman(self, headers):
        expected = self.reman()["authSecret"]
        if self.basic_credential(headers) != expected:
            raise ApiError(401, 401, "Invalid authorization.")

    # ---------- v3 ----------

    def v3_verify(self, req):
        recall = self.recall_for(req.headers, need_active_part=True)
        locale_key = req.headers.get("LocaleKey") or ""
        markets = recall.get("markets", [])
        token = secrets.token_hex(16)
        with self.state.lock:
            self.state.sessions[token] = {"qrCode": recall["qrCode"], "recallId": recall["recallId"],
                                          "revision": recall.get("revision", 1)}
        parts = [{k: p[k] for k in ("id", "name", "acceptedLengthForCar", "acceptedLengthForVan",
                                    "oldExistingName", "oldComponentExampleValue", "newComponentExampleValue")}
                 for p in self.active_parts(recall)]
        return 200, {"recall": {
            "recallId": recall["recallId"],
            "recallName": recall["recallName"],
            "partDetails": parts,
            "vinVerificationRequired": bool(recall.get("vinVerificationRequired")),
            "marketSelectionRequired": locale_key not in markets,
            "sessionToken": token,
        }}

    def v3_locations(self, req):
        recall = self.recall_for(req.headers)
        markets = recall.get("markets", [])
        if not markets:
            raise ApiError(404, NO_ACTIVE_MARKET, "There is no active market for this recall.")
        by_iso = {c["isoCode"]: c for c in self.countries()}
        return 200, {"countries": [self.country_json(by_iso[m]) for m in markets if m in by_iso]}

    def v3_location(self, req, country_id):
        self.recall_for(req.headers)
        country = next((c for c in self.countries() if c["id"] == country_id), None)
        if country is None:
            raise ApiError(404, 404, "Unknown location %s." % country_id)
        return 200, {"country": self.country_json(country)}

    def v3_validate_vin(self, req, vin):
        recall = self.recall_for(req.headers)
        if not VIN_FORMAT.match(vin):
            raise ApiError(400, VIN_INVALID, "The VIN %s is not valid." % vin)
        vehicles = self.data.get("vehicles.json")["vehicles"]
        if not any(v["vin"] == vin for v in vehicles):
            raise ApiError(404, VIN_INVALID, "The VIN %s is unknown." % vin)
        if vin not in recall.get("affectedVins", []):
            raise ApiError(400, VIN_NOT_AFFECTED, "The vehicle %s is not affected by this recall." % vin)
        return 200, {"vin": vin}

    def v3_replacement(self, req):
        recall = self.recall_for(req.headers, need_active_part=True)
        self.check_session(req.headers, recall)
        markets = recall.get("markets", [])
        market = req.headers.get("LocaleKey") or ""
        if market not in markets:
            raise ApiError(400, INVALID_MARKET, "Please select a valid market for this recall.")
        body = req.json_body()
        if body.get("recallId") != recall["recallId"]:
            raise ApiError(400, INVALID_RECALL, "The replacement names another recall.")
        vin = body.get("vin") or ""
        if vin not in recall.get("affectedVins", []):
            raise ApiError(400, VIN_PATTERN_MISMATCH, "The VIN %s does not belong to this recall." % vin)
        if body.get("vinEnterType") not in ENTER_TYPES:
            raise ApiError(400, 400, "The VIN's enter type is missing.")
        parts = {p["id"]: p for p in self.active_parts(recall)}
        sent = body.get("recalledParts") or []
        if not sent:
            raise ApiError(400, 400, "No replaced part was sent.")
        for dto in sent:
            part = parts.get(dto.get("id"))
            if part is None:
                raise ApiError(400, NO_ACTIVE_PART, "Part %s is not active in this recall." % dto.get("id"))
            if not dto.get("newSerialNumber"):
                raise ApiError(400, 400, "The new serial number of %s is missing." % part["name"])
            for key in ("newSerialNumber", "oldSerialNumber"):
                serial = dto.get(key)
                if serial is None:
                    continue
                lengths = part["acceptedLengthForCar"] + part["acceptedLengthForVan"]
                if len(serial) not in lengths or not re.match(part["serialPattern"], serial):
                    raise ApiError(400, SERIAL_PATTERN_MISMATCH,
                                   "The serial number %s does not fit the part %s." % (serial, part["name"]))
                if dto.get(key + "EnterType") not in ENTER_TYPES:
                    raise ApiError(400, 400, "The enter type of %s is missing." % serial)
        with self.state.lock:
            stored = self.state.replacements.setdefault(recall["recallId"], [])
            replacement_id = "%s-%06d" % (recall["recallId"], len(stored) + 1)
            stored.append({"replacementId": replacement_id, "market": market, "body": body})
        return 200, {"data": {"replacementId": replacement_id}}

    def v3_version(self, req):
        body = req.json_body()
        app_version = body.get("appVersion")
        if not app_version:
            raise ApiError(400, 400, "The app version is missing.")
        version_data = self.data.get("version.json")
        device = next((d for d in version_data.get("devices", [])
                       if body.get("uniqueIdentifier") and d["uniqueIdentifier"] == body.get("uniqueIdentifier")), {})
        callback = device.get("callbackMessage") or ""
        if body.get("reman"):
            self.check_reman(req.headers)
            required = version_data["latestVersion"]["reman"]
        else:
            recall = self.recall_for(req.headers)
            self.check_session(req.headers, recall)
            required = version_data["latestVersion"]["measure"]
            if version_tuple(recall.get("minAppVersion")) > version_tuple(required):
                required = recall["minAppVersion"]
            callback = callback or recall.get("callbackMessage") or ""
        if version_tuple(device.get("minAppVersion")) > version_tuple(required):
            required = device["minAppVersion"]
        updated = version_tuple(app_version) >= version_tuple(required)
        return 200, {"data": {
            "message": "" if updated else version_data["updateMessage"] % required,
            "updatedVersion": updated,
            "callback": bool(callback),
            "callbackMessage": callback,
        }}

    # ---------- battery (REMAN) ----------

    @staticmethod
    def reman_ok(data):
        return {"responseStatus": "OK", "responseCode": 200, "data": data}

    def battery_uuids(self, req):
        self.check_reman(req.headers)
        return 200, self.reman_ok({"contains": self.reman()["loginPatterns"]})

    def battery_verify(self, req):
        self.check_reman(req.headers)
        uuid = req.headers.get("uuid") or ""
        reman = self.reman()
        if not any(p in uuid for p in reman["loginPatterns"]) or uuid not in reman["loginUuids"]:
            raise ApiError(401, UNKNOWN_REMAN_CODE, "This code is no REMAN login.")
        return 200, {"responseStatus": "OK", "responseCode": 200, "errorMessage": "", "errorCode": 0}

    def battery_countries(self, req):
        self.check_reman(req.headers)
        return 200, self.reman_ok([self.country_json(c) for c in self.countries() if c.get("reman")])

    def organisation(self, req, *names):
        """The organisation tree below the given query parameters (country, company, function)."""
        self.check_reman(req.headers)
        node = self.reman()["organisations"]
        for name in names:
            value = req.query_param(name)
            if value is None:
                raise ApiError(400, 400, "The parameter %s is missing." % name)
            if value not in node:
                raise ApiError(404, 404, "Unknown %s: %s" % (name, value))
            node = node[value]
        return node

    def battery_company(self, req):
        return 200, self.reman_ok(sorted(self.organisation(req, "countryName")))

    def battery_function(self, req):
        return 200, self.reman_ok(sorted(self.organisation(req, "countryName", "companyName")))

    def battery_role(self, req):
        return 200, self.reman_ok(list(self.organisation(req, "countryName", "companyName", "functionName")))

    def registered_battery(self, battery_id):
        registry = self.data.get("batteries.json")["batteries"]
        entry = next((b for b in registry if b["batteryId"] == battery_id), None)
        if entry is not None and not entry.get("registryReachable", True):
            raise ApiError(502, 502, "The battery registry cannot be reached.")
        return entry

    def battery_validate(self, req):
        self.check_reman(req.headers)
        battery_id = req.query_param("batteryId") or ""
        if not BATTERY_ID_FORMAT.match(battery_id) or self.registered_battery(battery_id) is None:
            raise ApiError(404, UNKNOWN_BATTERY, "The battery id %s is not registered." % battery_id)
        return 200, self.reman_ok({"message": "The battery id %s is registered." % battery_id})

    @staticmethod
    def decision_by_performance(info):
        form = info.get("registrationForm") or {}
        soh = form.get("soh") or 0
        if soh > 0:
            return "REMAN" if soh >= 80 else "2ndLIFE" if soh >= 60 else "LOCAL RECYCLING"
        return {"A": "REMAN", "B": "2ndLIFE"}.get((info.get("performanceClass") or "").strip().upper(),
                                                   "LOCAL RECYCLING")

    def routing_decision(self, info):
        if info.get("transportSafety") == "9" or info.get("crashStatus") == "9":
            return "LOCAL RECYCLING", DECISION_FINAL
        if info.get("crashStatus") == "0" or info.get("coolantStatus") == "0":
            return "Pending", DECISION_PENDING
        return self.decision_by_performance(info), DECISION_FINAL

    def battery_save(self, req):
        self.check_reman(req.headers)
        batteries = req.json_body().get("batteries") or []
        if not batteries:
            raise ApiError(400, 400, "No battery was sent.")
        info = batteries[0]
        battery_id = info.get("batteryId") or ""
        if not BATTERY_ID_FORMAT.match(battery_id):
            raise ApiError(400, UNKNOWN_BATTERY, "The battery id %s is not valid." % battery_id)
        registry_entry = self.registered_battery(battery_id)
        decision, decision_type = self.routing_decision(info)
        scan_timestamp = info.get("scanTimestamp") or int(self.clock() * 1000)
        if decision_type == DECISION_FINAL:
            message = "Routing decision: %s" % decision
        else:
            message = "The battery waits for an inspection. Its routing decision will follow in the history."
        with self.state.lock:
            server_id = self.state.next_battery_id
            self.state.next_battery_id += 1
            record = {
                "id": server_id,
                "batteryId": battery_id,
                "address": info.get("address"),
                "batteryTimestamp": info.get("batteryTimestamp"),
                "countryName": info.get("countryName"),
                "crashStatus": info.get("crashStatus"),
                "notificationEmailId": info.get("notificationEmailId"),
                "performanceClass": info.get("performanceClass"),
                "transportSafety": info.get("transportSafety"),
                "routingDecision": decision,
                "routingDecisionType": decision_type,
                "scanTimestamp": scan_timestamp,
                "message": message,
                "sendAgain": False,
            }
            self.state.batteries[server_id] = {"answer": record, "request": info, "savedAt": self.clock(),
                                               "registry": registry_entry,
                                               "decisionTimestamp": now_text() if decision_type == DECISION_FINAL else None}
        return 200, self.reman_ok({"battery": [record]})

    def battery_trigger_mail(self, req):
        self.check_reman(req.headers)
        body = req.json_body()
        with self.state.lock:
            stored = self.state.batteries.get(body.get("id"))
            if stored is None:
                raise ApiError(404, 404, "Unknown battery %s." % body.get("id"))
            answer = stored["answer"]
            if answer["routingDecisionType"] != DECISION_FINAL:
                raise ApiError(409, 409, "The battery has no final routing decision yet.")
            if not body.get("emailTrigger"):
                return 200, self.reman_ok({"message": "No notification e-mail was requested."})
            address = answer.get("notificationEmailId")
            if not address:
                raise ApiError(400, 400, "No notification address is known for this battery.")
            self.state.mails.append({"to": address, "batteryId": answer["batteryId"],
                                     "routingDecision": answer["routingDecision"], "message": body.get("message")})
        return 200, self.reman_ok({"message": "A notification e-mail was sent to %s." % address})

    def battery_refresh(self, req):
        self.check_reman(req.headers)
        ids = [b.get("id") for b in req.json_body().get("refreshbatteries") or []]
        delay = self.reman().get("inspectionDelaySeconds", 0)
        result = []
        with self.state.lock:
            for server_id in ids:
                stored = self.state.batteries.get(server_id)
                if stored is None:
                    continue
                answer = stored["answer"]
                if answer["routingDecisionType"] != DECISION_FINAL and self.clock() - stored["savedAt"] >= delay:
                    registry = stored["registry"] or {}
                    answer["routingDecision"] = (registry.get("inspectionResult")
                                                 or self.decision_by_performance(stored["request"]))
                    answer["routingDecisionType"] = DECISION_FINAL
                    answer["message"] = "Routing decision: %s" % answer["routingDecision"]
                    stored["decisionTimestamp"] = now_text()
                result.append({"id": server_id, "routingDecision": answer["routingDecision"],
                               "routingDecisionType": answer["routingDecisionType"],
                               "decisionTimestamp": stored["decisionTimestamp"]})
        return 200, {"data": {"batteryList": result}}

    def battery_registration_fields(self, req):
        self.check_reman(req.headers)
        return 200, {"data": self.data.get("registration_fields.json")}

    # ---------- routing ----------

    def route(self, method, segments):
        """The handler and its path arguments for /partscan/api/<segments>."""
        v3_get = {"verify": self.v3_verify, "locations": self.v3_locations}
        v3_post = {"replacement": self.v3_replacement, "version": self.v3_version}
        battery_get = {"uuids": self.battery_uuids, "verify": self.battery_verify,
                       "countries": self.battery_countries, "company": self.battery_company,
                       "function": self.battery_function, "role": self.battery_role,
                       "validateBatteryId": self.battery_validate,
                       "registrationFields": self.battery_registration_fields}
        battery_post = {"save": self.battery_save, "triggerMail": self.battery_trigger_mail,
                        "refresh": self.battery_refresh}
        if len(segments) == 2:
            group, name = segments
            table = {("v3", "GET"): v3_get, ("v3", "POST"): v3_post,
                     ("battery", "GET"): battery_get, ("battery", "POST"): battery_post}.get((group, method), {})
            if name in table:
                return table[name], ()
        if len(segments) == 3 and segments[0] == "v3" and method == "GET":
            if segments[1] == "locations":
                return self.v3_location, (segments[2],)
            if segments[1] == "validate":
                return self.v3_validate_vin, (segments[2],)
        return None, ()


class Request:
    def __init__(self, headers, query, body):
        self.headers = headers
        self.query = query
        self.body = body

    def query_param(self, name):
        values = self.query.get(name)
        return values[0] if values else None

    def json_body(self):
        try:
            body = json.loads(self.body.decode("utf-8") or "{}")
        except (ValueError, UnicodeDecodeError):
            raise ApiError(400, 400, "The request body is no JSON.")
        if not isinstance(body, dict):
            raise ApiError(400, 400, "The request body is no JSON object.")
        return body


def make_handler(api):
    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def do_GET(self):
            self.handle_call("GET")

        def do_POST(self):
            self.handle_call("POST")

        def handle_call(self, method):
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length) if length else b""
            url = urlsplit(self.path)
            segments = [unquote(s) for s in url.path.split("/") if s]
            try:
                if segments[:2] != ["partscan", "api"]:
                    raise ApiError(404, 404, "Unknown path %s." % url.path)
                handler, args = api.route(method, segments[2:])
                if handler is None:
                    raise ApiError(404, 404, "Unknown call %s %s." % (method, url.path))
                status, answer = handler(Request(self.headers, parse_qs(url.query), body), *args)
            except ApiError as e:
                status, answer = e.status, {"errorCode": e.code, "errorMessage": e.message}
            self.send_json(status, answer)

        def send_json(self, status, answer):
            data = json.dumps(answer).encode("utf-8")
            self.send_response(status)
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

    return Handler


def main():
    parser = argparse.ArgumentParser(description="Replacement of the PartScan API (see the module text).")
    parser.add_argument("--port", type=int, required=True)
    parser.add_argument("--data", default=DATA_DIR, help="folder of the JSON data files")
    args = parser.parse_args()
    api = PartScanApi(DataFiles(args.data), State())
    server = ThreadingHTTPServer(("127.0.0.1", args.port), make_handler(api))
    print("PartScan API replacement on http://127.0.0.1:%d" % args.port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
