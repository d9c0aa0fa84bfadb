package id.co.tortevo.widget;

import id.co.tortevo.R;

/**
 * DialogTermPolicy with the mBayar wallet's terms.
 */
public class DialogTermPolicyMBayar extends DialogTermPolicy {

    /**
     * Only the terms text differs; the title and the Setuju button come from DialogTermPolicy.
     */
    @Override
    protected int getTermsResId() {
        return R.string.terms_mbayar;
    }
}
