/*
 * Stand-in for the NiceDialog library (com.othershe.nicedialog), which no registry here serves:
 * fills the dialog's views once they are inflated.
 */
package com.othershe.nicedialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
