#!/usr/bin/env python3
# Replacement of the legal-info server ("LDSSO backend") that the legal documents library
# com.ixtatia.ldsso calls at https://legal-info.example/ldsso/delivery/rest (LDSSOService's
# METADATA_URL, set through -Dldsso.metadataUrl). Python 3 standard library only; data in
# revisions.json and texts/<language>.json beside this file, read at every request.
#
#   GET <base>/<appId>/status?revision=N           -> {"revision": R, "consentNeeded": bool}
#       R is the newest published revision; consentNeeded is true when a revision after the
#       client's N (0 = none stored) up to R must be accepted again.
#   GET <base>/<appId>/package?language=<tag>      -> the package of the newest revision:
#       {"legalInfoLanguage", "revision", and per document (informationAbout, appDescription,
#        termsOfUse, dataProtectionNotice, fossInformation, thirdPartyContent, legalNotice)
#        {"htmlContent": String, "lastModifiedAt": epoch milliseconds}}
#   Errors: {"errorCode": <http status>, "errorMessage": "..."} with status 400 or 404.
#
# Usage: python3 stubs/legal_info/server.py --port 18081   (listens on 127.0.0.1)
import argparse
import json
import os
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

BASE_PATH = "/ldsso/delivery/rest/"
DATA_DIR = os.path.dirname(os.path.abspath(__file__))

# JSON key of each document, in the order of the library's LegalInfoPackage, and the key of its
# text in texts/<language>.json.
DOCUMENTS = [
    ("informationAbout", "information_about"),
    ("appDescription", "app_description"),
    ("termsOfUse", "terms_of_use"),
    ("dataProtectionNotice", "data_protection_notice"),
    ("fossInformation", "foss_information"),
    ("thirdPartyContent", "third_party_content"),
    ("legalNotice", "legal_notice"),
]


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status
        self.message = message


def load_app(app_id):
    with open(os.path.join(DATA_DIR, "revisions.json"), encoding="utf-8") as f:
        apps = json.load(f)
    app = apps.get(app_id) if not app_id.startswith("_") else None
    if app is None or not app.get("revisions"):
        raise ApiError(404, "unknown app identifier: %s" % app_id)
    return app


def newest(app):
    return max(app["revisions"], key=lambda r: r["revision"])


def status(app, query):
    try:
        client_revision = int(query.get("revision", ["0"])[0])
    except ValueError:
        raise ApiError(400, "revision must be a number")
    latest = newest(app)
    consent_needed = any(r["consentNeeded"] for r in app["revisions"]
                         if client_revision < r["revision"] <= latest["revision"])
    return {"revision": latest["revision"], "consentNeeded": consent_needed}


def package(app, query):
    language = query.get("language", [""])[0]
    texts_path = os.path.join(DATA_DIR, app["texts"], language + ".json")
    if not language or "/" in language or "\\" in language or not os.path.isfile(texts_path):
        raise ApiError(404, "no legal texts for language: %s" % language)
    with open(texts_path, encoding="utf-8") as f:
        texts = json.load(f)
    latest = newest(app)
    published = datetime.fromisoformat(latest["publishedAt"].replace("Z", "+00:00"))
    last_modified = int(published.timestamp() * 1000)
    answer = {"legalInfoLanguage": language, "revision": latest["revision"]}
    for key, name in DOCUMENTS:
        answer[key] = {
            "htmlContent": texts[name].replace("{revision}", str(latest["revision"])),
            "lastModifiedAt": last_modified,
        }
    return answer


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        try:
            if not url.path.startswith(BASE_PATH):
                raise ApiError(404, "unknown path: %s" % url.path)
            parts = url.path[len(BASE_PATH):].split("/")
            if len(parts) != 2 or parts[1] not in ("status", "package"):
                raise ApiError(404, "unknown path: %s" % url.path)
            app = load_app(unquote(parts[0]))
            query = parse_qs(url.query)
            body = status(app, query) if parts[1] == "status" else package(app, query)
            self.reply(200, body)
        except ApiError as e:
            self.reply(e.status, {"errorCode": e.status, "errorMessage": e.message})

    def reply(self, code, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    parser = argparse.ArgumentParser(description="legal-info server replacement")
    parser.add_argument("--port", type=int, default=18081)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("legal-info replacement listening on http://127.0.0.1:%d%s" % (args.port, BASE_PATH), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
