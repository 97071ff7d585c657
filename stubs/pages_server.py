# Stand-in for the demo pages' host (applitools.github.io): serves stubs/pages over HTTPS on 127.0.0.1,
# with a throw-away self-signed certificate made when it starts. Usage: python3 pages_server.py PORT
import functools
import http.server
import os
import ssl
import subprocess
import sys
import tempfile

port = int(sys.argv[1])
pages = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'pages')
keys = tempfile.mkdtemp()
cert, key = os.path.join(keys, 'cert.pem'), os.path.join(keys, 'key.pem')
subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '1',
                '-subj', '/CN=applitools.github.io', '-keyout', key, '-out', cert],
               check=True, capture_output=True)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(cert, key)
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=pages)
server = http.server.ThreadingHTTPServer(('127.0.0.1', port), handler)
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
