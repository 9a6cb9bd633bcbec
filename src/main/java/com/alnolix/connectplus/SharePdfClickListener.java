package com.alnolix.connectplus;

import android.content.DialogInterface;

import com.alnolix.connectplus.activities.InvoiceStatementActivity;

import java.io.File;

/**
 * "Share via WhatsApp" button of the PDF-printed dialog. caseIndex 2 (the only one built) is
 * InvoiceStatementActivity, which shares the file at filePath.
 */
public final class SharePdfClickListener implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final Object target;
    public final String filePath;

    public SharePdfClickListener(Object target, String filePath, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.filePath = filePath;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (caseIndex) {
            default:
                ((InvoiceStatementActivity) target).sharePDFViaWhatsApp(new File(filePath));
                return;
        }
    }
}
