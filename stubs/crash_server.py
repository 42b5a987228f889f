#!/usr/bin/env python3
"""Stand-in for the crash service that com.testin.agent uploads to, which can't be had here.

A small crash-collection server: it takes POST /cpi/crash with a JSON array of reports, keeps each
report as one JSON line in one file, and answers {"en":0}; a body it can't read gets {"en":1}.
"""
import argparse
import json
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument('--port', type=int, default=8787)
    parser.add_argument('--file', default='crash-reports.jsonl', help='where the reports are kept')
    args = parser.parse_args()

    class CrashHandler(BaseHTTPRequestHandler):
        def do_POST(self):
            if self.path.split('?')[0] != '/cpi/crash':
                self.send_error(404)
                return
            body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
            try:
                reports = json.loads(body)
                if not isinstance(reports, list):
                    raise ValueError('not an array')
            except ValueError:
                answer = {'en': 1}
            else:
                with open(args.file, 'a', encoding='utf-8') as kept:
                    for report in reports:
                        kept.write(json.dumps(report, ensure_ascii=False) + '\n')
                answer = {'en': 0}
            data = json.dumps(answer).encode()
            self.send_response(200)
            self.send_header('Content-Type', 'application/json')
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)

    server = ThreadingHTTPServer(('127.0.0.1', args.port), CrashHandler)
    print('crash server on 127.0.0.1:%d, reports kept in %s' % (args.port, args.file), flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
