#!/usr/bin/env python3
"""Resolves scripts/android-roots.txt into the flat list scripts/android-deps.txt, Gradle-style.

Run by hand when a root changes: python3 scripts/resolve-deps.py [-Dmaven.repo.local=DIR]
POMs are fetched by Maven (one batch per round) and read from the local repository.
"""
import fnmatch, os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
ARGS = sys.argv[1:]
REPO = next((a.split("=", 1)[1] for a in ARGS if a.startswith("-Dmaven.repo.local=")),
            os.path.expanduser("~/.m2/repository"))
QUALS = ["alpha", "a", "beta", "b", "milestone", "m", "rc", "cr", "snapshot", "", "ga", "final", "sp"]


def vkey(v):
    out = []
    for t in re.findall(r"\d+|[a-zA-Z]+", v.lower()):
        if t.isdigit():
            out.append((2, int(t), ""))
        elif t in QUALS:
            out.append((0 if QUALS.index(t) < 9 else 3, QUALS.index(t), ""))
        else:
            out.append((1, 0, t))
    while out and out[-1][0] == 2 and out[-1][1] == 0:
        out.pop()
    return out + [(1.5, 0, "")]


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")


def fetch(gavs):
    """Lets Maven download the POMs (with their parents and imported boms)."""
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   "<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   "</exclusion></exclusions></dependency>" for g, a, v in sorted(gavs))
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write("<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>fetch</artifactId>"
                    f"<version>0</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>")
        subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), *ARGS, "dependency:resolve"], check=True)


MODELS = {}


def model(g, a, v):
    """Effective POM: props, packaging, depMgmt {(g,a): v}, deps [(g,a,v,scope,optional)], constraints."""
    key = (g, a, v)
    if key in MODELS:
        return MODELS[key]
    path = pom_path(g, a, v)
    if not os.path.exists(path):
        return None
    text = open(path, encoding="utf-8").read()
    root = ET.fromstring(text.encode())
    for e in root.iter():
        e.tag = e.tag.split("}")[-1] if isinstance(e.tag, str) else e.tag
    t = lambda e, p, d=None: (e.findtext(p) or d or "").strip() if e is not None else (d or "")
    par = root.find("parent")
    pm = model(t(par, "groupId"), t(par, "artifactId"), t(par, "version")) if par is not None else None
    if par is not None and pm is None:
        raise FileNotFoundError(pom_path(t(par, "groupId"), t(par, "artifactId"), t(par, "version")))
    props = dict(pm["props"]) if pm else {}
    for p in root.findall("properties/*"):
        props[p.tag] = (p.text or "").strip()
    props.update({"project.groupId": t(root, "groupId", t(par, "groupId")), "project.version": v,
                  "pom.version": v, "version": v, "project.artifactId": a,
                  "project.parent.version": t(par, "version")})

    def i(s):
        for _ in range(10):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s:
                break
            s = s2
        return s

    mgmt = dict(pm["mgmt"]) if pm else {}
    own = {}
    for d in root.findall("dependencyManagement/dependencies/dependency"):
        dg, da, dv = i(t(d, "groupId")), i(t(d, "artifactId")), i(t(d, "version"))
        if t(d, "scope") == "import":
            bm = model(dg, da, dv)
            if bm is None:
                raise FileNotFoundError(pom_path(dg, da, dv))
            for k, bv in bm["mgmt"].items():
                mgmt.setdefault(k, bv)
        else:
            mgmt[(dg, da)] = own[(dg, da)] = dv
    deps = list(pm["deps"]) if pm else []
    for d in root.findall("dependencies/dependency"):
        dg, da = i(t(d, "groupId")), i(t(d, "artifactId"))
        dv = i(t(d, "version")) or mgmt.get((dg, da), "")
        deps.append((dg, da, dv, t(d, "scope", "compile"), t(d, "optional") == "true", t(d, "type", "jar")))
    gradle = "published-with-gradle-metadata" in text
    m = MODELS[key] = {"props": props, "mgmt": mgmt, "deps": deps, "packaging": t(root, "packaging", "jar"),
                       "constraints": own if gradle else {}}
    return m


def lower_bound(v):
    m = re.match(r"^[\[(]([^,\])]*)", v)
    return m.group(1).strip() if m else v


def main():
    roots, bom, pins = [], {}, []
    for line in open(os.path.join(HERE, "android-roots.txt")):
        if not line.strip() or line.startswith("#"):
            continue
        kind, coord = line.split()
        g, a, *v = coord.split(":")
        if kind == "bom":
            while model(g, a, v[0]) is None:
                fetch([(g, a, v[0])])
            bom.update(model(g, a, v[0])["mgmt"])
        elif kind == "pin":
            pins.append((g, a, v[0]))
        else:
            roots.append((kind, g, a, v[0] if v else bom[(g, a)]))

    def pinned(g, a):
        return next((pv for pg, pa, pv in pins if fnmatch.fnmatch(g, pg) and fnmatch.fnmatch(a, pa)), None)

    def resolve(scopes):
        sel = {}
        for _ in range(30):
            req, cons, visited, missing = {}, {}, {}, set()
            queue = [(g, a, v) for s, g, a, v in roots if s in scopes]
            while queue:
                g, a, v = queue.pop(0)
                req.setdefault((g, a), set()).add(v)
                if (g, a) in visited:
                    continue
                ver = visited[(g, a)] = pinned(g, a) or sel.get((g, a)) or v
                m = model(g, a, ver)
                if m is None:
                    missing.add((g, a, ver))
                    continue
                for dg, da, dv, scope, optional, typ in m["deps"]:
                    if scope in ("compile", "runtime") and not optional and typ != "pom":
                        queue.append((dg, da, lower_bound(dv)))
                for k, cv in m["constraints"].items():
                    cons.setdefault(k, set()).add(lower_bound(cv))
            if missing:
                fetch(missing)
                continue
            new = {k: pinned(*k) or max(vs | cons.get(k, set()) | ({bom[k]} if k in bom else set()), key=vkey)
                   for k, vs in req.items()}
            if new == sel:
                return sel
            sel = new
        sys.exit("no fixpoint")

    def entries(sel):
        out = {}
        for (g, a), v in sel.items():
            m = model(g, a, v)
            own = {(dg, da) for dg, da, *_ in m["deps"]}
            if m["packaging"] == "pom" or (g, a + "-android") in own or (g, a + "-jvm") in own:
                continue  # no classes of its own (multiplatform root, pom-only)
            out[(g, a)] = f"{g}:{a}:{v}:{'aar' if m['packaging'] == 'aar' else 'jar'}"
        return out

    main_e = entries(resolve({"main"}))
    all_e = entries(resolve({"main", "test"}))
    lines = [f"main {e}" for e in sorted(main_e.values())]
    for k, e in sorted(all_e.items()):
        if k not in main_e:
            lines.append(f"test {e}")
        elif e != main_e[k]:
            print(f"note: tests would take {e} over {main_e[k]}; main's stays", file=sys.stderr)
    with open(os.path.join(HERE, "android-deps.txt"), "w") as f:
        f.write("# Generated by scripts/resolve-deps.py from android-roots.txt; read by android-deps.sh.\n")
        f.write("\n".join(lines) + "\n")
    print(f"{len(lines)} artifacts", file=sys.stderr)


main()
