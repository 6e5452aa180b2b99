#!/usr/bin/env python3
"""Writes the data-binding classes the Android build would generate from the tagged layouts.

Usage: python3 build-tools/gen-bindings.py <res dir> <out dir>
A layout is a binding layout when its root view has android:tag="<layout dir>/<name>_0".
"""
import glob, os, re, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
PKG = 'quateza.app.schoolapp'
NOT_VIEWS = {'requestFocus', 'tag', 'fragment', 'merge'}  # elements without a view of their own


def camel(s):  # activity_main -> ActivityMain
    return ''.join(p[:1].upper() + p[1:] for p in s.split('_'))


def field(rid):  # foo_bar -> fooBar, StudentId -> StudentId
    head, *rest = rid.split('_')
    return head + camel('_'.join(rest))


def view_type(el):
    t = el.get('class', 'View') if el.tag == 'view' else el.tag
    if '.' in t:
        return t
    if t == 'ViewStub':
        return 'androidx.databinding.ViewStubProxy'
    if t in ('View', 'SurfaceView', 'TextureView'):
        return 'android.view.' + t
    return ('android.webkit.' if t == 'WebView' else 'android.widget.') + t


def scan(root, roots, bound):
    """field -> (type, R.id reference, kind, is root) for each view with an id, in document order."""
    out = {}
    for el in root.iter():
        m = re.fullmatch(r'@\+?(android:)?id/(\w+)', el.get(A + 'id', ''))
        if not m or el.tag in NOT_VIEWS:
            continue
        kind, typ = el.tag, None
        if el.tag == 'include':
            inc = el.get('layout', '').split('/')[-1]
            if getattr(roots.get(inc), 'tag', '') == 'merge':
                continue  # a merged include leaves no view to carry the id
            kind = 'include' if inc in bound else 'View'
            typ = f'{PKG}.databinding.{camel(inc)}Binding' if inc in bound else 'android.view.View'
        rid = ('android' if m[1] else PKG) + '.R.id.' + m[2]
        out.setdefault(field(m[2]), (typ or view_type(el), rid, kind, el is root))
    return out


def binding(name, fields):
    c = camel(name) + 'Binding'
    decl = ''.join(f'  @NonNull\n  public final {t} {f};\n\n' for f, (t, *_) in fields.items())
    params = ''.join(f', {t} {f}' for f, (t, *_) in fields.items())
    sets = ''.join(f'    this.{f} = {f};\n' for f in fields)
    lay = f'{PKG}.R.layout.{name}'
    return f'''package {PKG}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class {c} extends ViewDataBinding {{
{decl}  protected {c}(Object _bindingComponent, View _root, int _localFieldCount{params}) {{
    super(_bindingComponent, _root, _localFieldCount);
{sets}  }}

  @NonNull
  public static {c} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {{
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }}

  @NonNull
  public static {c} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {{
    return ViewDataBinding.<{c}>inflateInternal(inflater, {lay}, root, attachToRoot, component);
  }}

  @NonNull
  public static {c} inflate(@NonNull LayoutInflater inflater) {{
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }}

  @NonNull
  public static {c} inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {{
    return ViewDataBinding.<{c}>inflateInternal(inflater, {lay}, null, false, component);
  }}

  public static {c} bind(@NonNull View view) {{
    return bind(view, DataBindingUtil.getDefaultComponent());
  }}

  public static {c} bind(@NonNull View view, @Nullable Object component) {{
    return ({c}) bind(component, view, {lay});
  }}
}}
'''


def impl(name, qual, base, fields):
    c = camel(name) + 'Binding'
    ci = c + camel(qual) + 'Impl'
    others = [f for f, v in fields.items() if not v[3]]
    idx = {f: i for i, f in enumerate(others, 1)}
    idx.update({f: 0 for f, v in fields.items() if v[3]})
    puts = ''.join(f'    sViewsWithIds.put({fields[f][1]}, {i});\n' for f, i in idx.items() if i)

    def arg(f):
        t, _, kind, _ = base[f]
        if f not in idx:
            return 'null'  # not in this layout variant
        b = f'bindings[{idx[f]}]'
        if kind == 'ViewStub':
            return f'new {t}((android.view.ViewStub) {b})'
        if kind == 'include':
            return f'{b} == null ? null : {t}.bind((View) {b}, bindingComponent)'
        return f'({t}) {b}'
    args = ''.join(f',\n        {arg(f)}' for f in base)
    stubs = ''.join(f'    this.{f}.setContainingBinding(this);\n'
                    for f in base if f in idx and base[f][2] == 'ViewStub')
    return f'''package {PKG}.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class {ci} extends {c} {{
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {{
{puts}  }}

  public {ci}(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {{
    this(bindingComponent, root, mapBindings(bindingComponent, root, {len(others) + 1}, sIncludes, sViewsWithIds));
  }}

  private {ci}(DataBindingComponent bindingComponent, View root, Object[] bindings) {{
    super(bindingComponent, root, 0{args});
    ((View) bindings[0]).setTag(null);
{stubs}    setRootTag(root);
  }}

  @Override
  public void invalidateAll() {{
    requestRebind();
  }}

  @Override
  public boolean hasPendingBindings() {{
    return false;
  }}

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {{
    return false;
  }}

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {{
    return false;
  }}

  @Override
  protected void executeBindings() {{
  }}
}}
'''


def write(out, path, text):
    path = os.path.join(out, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(text)


def main(res, out):
    roots, tagged = {}, {}  # name -> root of layout/<name>.xml; (dir, name) -> root of a binding layout
    for p in sorted(glob.glob(os.path.join(res, 'layout*', '*.xml'))):
        d, name = os.path.basename(os.path.dirname(p)), os.path.basename(p)[:-4]
        root = ET.parse(p).getroot()
        if d == 'layout':
            roots[name] = root
        if root.get(A + 'tag') == f'{d}/{name}_0':
            tagged[d, name] = root
    bound = {name for d, name in tagged if d == 'layout'}
    pkg_dir = PKG.replace('.', '/') + '/databinding/'
    for (d, name), root in tagged.items():
        if name not in bound:
            continue  # only a qualified variant is tagged: no base class to extend
        base = scan(roots[name], roots, bound)
        if d == 'layout':
            write(out, f'{pkg_dir}{camel(name)}Binding.java', binding(name, base))
        qual = d[len('layout-'):].replace('-', '_')
        write(out, f'{pkg_dir}{camel(name)}Binding{camel(qual)}Impl.java',
              impl(name, qual, base, scan(root, roots, bound)))
    write(out, 'androidx/databinding/DataBindingComponent.java',
          'package androidx.databinding;\n\npublic interface DataBindingComponent {\n}\n')
    write(out, 'androidx/databinding/DataBinderMapperImpl.java', f'''package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {{
  DataBinderMapperImpl() {{
    addMapper(new {PKG}.DataBinderMapperImpl());
  }}
}}
''')


if __name__ == '__main__':
    main(*sys.argv[1:3])
