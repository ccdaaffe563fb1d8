/*
 * Decides what happens when the user acts on an exchange item. An installed package is launched;
 * otherwise the URL scheme or the item's action type routes to a nested list dialog, the phone
 * dialer, a download dialog, a direct download, an in-app landing page or the system browser. Each
 * private helper first builds a report through ReportBuilder, tagged with the shared
 * ExchangeDataService's slot_id and sessionId, and starts its ReportThread when build returns one;
 * the sdk and telephone branches send no report. All methods are static.
 */
package com.es.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.es.model.ExchangeItem;
import com.es.common.AppLauncher;
import com.es.common.DownloadAgent;
import com.es.common.ExchangeConstants;
import com.es.common.NetworkUtil;
import com.es.view.DownloadWindowDialog;
import com.es.view.ExchangeListDialog;
import com.es.view.LandingWebViewDialog;
import com.es.view.SimpleDownloadDialog;

public class ExchangeActionHandler {

    /**
     * Reports action 7 on channel 3, then creates a DownloadAgent for the item; no reference to
     * the agent is kept, so only its constructor's effect matters here.
     */
    private static void startDownload(Context context, ExchangeDataService dataService, int position, ExchangeItem exchangeItem) {
        ReportThread thread = new ReportBuilder(context).setAction(7)
                .setSource(0)
                .setChannel(3).setPosition(position)
                .setItems(new ExchangeItem[] {
                    exchangeItem
                }).setSlotId(dataService.slot_id).setSessionId(dataService.sessionId).build();
        // build can return null, in which case no report is sent but the action still goes ahead.
        if (thread != null) {
            thread.start();
        }

        new DownloadAgent(context, exchangeItem, position, 0, dataService);
    }

    /**
     * Wraps the item in an ItemAction whose second argument is -1 and delegates to the full
     * overload.
     */
    public static void dispatchAction(ExchangeItem exchangeItem, Context context, ExchangeDataService dataService, int position, boolean popDialog) {
        dispatchAction(new ItemAction(exchangeItem, -1), context, dataService, position, popDialog);
    }

    /**
     * Reports action 2 on channel 3, then shows a download dialog, passing action.category through
     * to whichever dialog is chosen.
     */
    private static void popDownloadDialog(ItemAction action, Context context, ExchangeDataService dataService, int position, ExchangeItem exchangeItem) {
        ReportThread thread = new ReportBuilder(context).setAction(2).setSource(0)
                .setChannel(3).setPosition(position)
                .setItems(new ExchangeItem[] {
                    exchangeItem
                }).setSlotId(dataService.slot_id).setSessionId(dataService.sessionId).build();
        if (thread != null) {
            thread.start();
        }

        // Without USE_SIMPLE_DIALOG, the window dialog is styled by the
        // exchange_dialog_download_window style looked up by name in the host package;
        // getIdentifier yields 0 if that style is absent.
        if (ExchangeConstants.USE_SIMPLE_DIALOG) {
            SimpleDownloadDialog dialog = new SimpleDownloadDialog(context, exchangeItem, position, action.category, dataService);
            dialog.show();
        } else {
            int id = context.getResources().getIdentifier("exchange_dialog_download_window", "style", context.getPackageName());
            DownloadWindowDialog dialog = new DownloadWindowDialog(context, exchangeItem, position, action.category, dataService, id);
            dialog.show();
        }

    }

    /**
     * Installed packages are launched whatever their URL or action type; only uninstalled items
     * reach the scheme and action-type routing below.
     */
    public static void dispatchAction(ItemAction action, Context context, ExchangeDataService dataService, int position, boolean popDialog) {
        ExchangeItem exchangeItem = action.item;
        if (NetworkUtil.isAppInstalled(exchangeItem.packageName, context)) {
            launchApp(context, dataService, position, exchangeItem);
        } else {

            Uri uri = Uri.parse(exchangeItem.url);
            String scheme = uri.getScheme();

            if (scheme != null && scheme.equalsIgnoreCase("sdk")) {
                String slotId = uri.getAuthority();
                // A fresh ExchangeDataService is built for the slot named in the URL rather than
                // reusing dataService.
                ExchangeDataService dataService2 = new ExchangeDataService(slotId);
                dataService2.layoutType = 7;
                ExchangeListDialog.show2(context, dataService2, null);

            } else if (scheme != null && scheme.equalsIgnoreCase("telephone")) {
                String number = uri.getAuthority();
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            } else {

                // Type 0 shows the download dialog, 1 downloads directly, 2 and 4 show the landing
                // page, 3 opens the browser; any other value does nothing and sends no report.
                int type = exchangeItem.actionType;
                if (popDialog && type == 0) { // skip the download dialog and download directly
                    type = 1;
                }

                switch (type) {
                case 0:
                    popDownloadDialog(action, context, dataService, position, exchangeItem);
                    break;
                case 1:
                    startDownload(context, dataService, position, exchangeItem);
                    break;
                case 2:
                case 4:
                    showLandingPage(context, dataService, position, exchangeItem);
                    break;
                case 3:
                    openInBrowser(context, dataService, position, exchangeItem);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Reports action 2 on channel 3 and hands the item URL to whichever activity handles
     * ACTION_VIEW.
     */
    private static void openInBrowser(Context context, ExchangeDataService dataService, int position, ExchangeItem exchangeItem) {
        ReportThread thread = new ReportBuilder(context).setAction(2).setSource(0)
                .setChannel(3).setPosition(position)
                .setItems(new ExchangeItem[] {
                    exchangeItem
                }).setSlotId(dataService.slot_id).setSessionId(dataService.sessionId).build();
        if (thread != null) {
            thread.start();
        }

        Uri uri = Uri.parse(exchangeItem.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Same report as the browser path, but the URL opens inside the app in a LandingWebViewDialog.
     */
    private static void showLandingPage(Context context, ExchangeDataService dataService, int position, ExchangeItem exchangeItem) {
        ReportThread thread = new ReportBuilder(context).setAction(2).setSource(0)
                .setChannel(3).setPosition(position)
                .setItems(new ExchangeItem[] {
                    exchangeItem
                }).setSlotId(dataService.slot_id).setSessionId(dataService.sessionId).build();
        if (thread != null) {
            thread.start();
        }
        LandingWebViewDialog landingDialog = new LandingWebViewDialog(context, exchangeItem.url);
        landingDialog.show();
    }

    /**
     * Launch reports use action 5 on channel 0, unlike the channel 3 reports of the other paths.
     */
    private static void launchApp(Context context, ExchangeDataService dataService, int position, ExchangeItem exchangeItem) {
        ReportThread thread = new ReportBuilder(context).setAction(5).setSource(0)
                .setChannel(0).setPosition(position)
                .setItems(new ExchangeItem[] {
                    exchangeItem
                }).setSlotId(dataService.slot_id).setSessionId(dataService.sessionId).build();
        if (thread != null) {
            thread.start();
        }

        // When AppLauncher finds no handler for the item's downloadUrl, that URL is opened;
        // otherwise the installed package is launched by name.
        if (!AppLauncher.hasHandler(exchangeItem.downloadUrl)) {
            AppLauncher.openUrl(context, exchangeItem.downloadUrl);
        } else {
            AppLauncher.launchPackage(context, exchangeItem.packageName);
        }
    }

}
