package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment (obfuscated name j), built on the platform
 * android.app.DialogFragment: the platform shows a dialog only for a fragment added without a container, so
 * a fragment in a container acts as a plain one. Each platform callback calls the obfuscated hook the app
 * overrides, whose default calls the platform's; the fields the app reads hold the platform's state.
 */
public class j extends Fragment {
    /** The arguments. */
    public Bundle r_2;
    /** The target fragment and its request code. */
    public j s;
    public int u;
    /** The manager that holds this fragment. */
    public r C;
    /** The host activity, while attached. */
    public l D;
    /** The parent fragment of a nested fragment. */
    public j F;
    /** The view from onCreateView, until it is destroyed. */
    public View S;

    private void sync() {
        r_2 = getArguments();
        s = getTargetFragment() instanceof j ? (j) getTargetFragment() : null;
        u = getTargetRequestCode();
        C = getFragmentManager() == null ? null : new r(getFragmentManager());
        D = getActivity() instanceof l ? (l) getActivity() : null;
        F = getParentFragment() instanceof j ? (j) getParentFragment() : null;
    }

    public final l f() {
        return (l) getActivity();
    }

    public final Context e() {
        return getContext();
    }

    public final Resources g() {
        return getResources();
    }

    /** The manager of the nested fragments. */
    public final r h() {
        return new r(getChildFragmentManager());
    }

    public final boolean i() {
        return isAdded();
    }

    public final void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public final void a(j target, int requestCode) {
        setTargetFragment(target, requestCode);
    }

    public final void f(Bundle args) {
        setArguments(args);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        r_2 = args;
    }

    @Override
    public void setTargetFragment(android.app.Fragment target, int requestCode) {
        super.setTargetFragment(target, requestCode);
        s = target instanceof j ? (j) target : null;
        u = requestCode;
    }

    // Platform callbacks -> obfuscated hooks.

    @Override
    public void onAttach(Context context) {
        sync();
        a(context);
    }

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        S = view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        d(savedInstanceState);
    }

    @Override
    public void onStart() {
        b();
    }

    @Override
    public void onResume() {
        o();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    @Override
    public void onPause() {
        p();
    }

    @Override
    public void onStop() {
        c();
    }

    @Override
    public void onDestroyView() {
        d();
        S = null;
    }

    @Override
    public void onDestroy() {
        q();
    }

    @Override
    public void onDetach() {
        a();
        D = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    // Obfuscated hooks; each default is the platform's callback.

    /** onAttach(Context); the platform then calls onAttach(Activity). */
    public void a(Context context) {
        super.onAttach(context);
    }

    public void a(Activity activity) {
        super.onAttach(activity);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void d(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void b() {
        super.onStart();
    }

    public void o() {
        super.onResume();
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void p() {
        super.onPause();
    }

    public void c() {
        super.onStop();
    }

    public void d() {
        super.onDestroyView();
    }

    public void q() {
        super.onDestroy();
    }

    public void a() {
        super.onDetach();
    }

    /** onActivityResult; also called directly on a target fragment with a result. */
    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
