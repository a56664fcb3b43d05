/*
 * Shows a store screen of editions, loaded in the background by LoadEditionsTask, and keeps each
 * edition's item view in step with downloads, purchases and refunds. buildList renders the result
 * either into one simple grid or as one horizontal gallery per category, and registers every item
 * view by edition ID in mViewHelper. The download callback, the buy and refund broadcast receivers
 * and the click listeners then look views up by that ID to swap button labels, listeners and
 * progress bars. onCreateView must run first, because it creates mViewHelper (via setValues) and
 * registers the receivers; onResume uses mViewHelper when it binds the download callback.
 * mSelectedEdition is shared state: the dialogs, receivers and onDownloadSelected act on whatever
 * edition was set there last.
 */
package de.meldelio.bayernkurier.gui.fragments.pdf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvezo.utils.MyLog;

import de.meldelio.bayernkurier.R;
import de.meldelio.bayernkurier.gui.fragments.pdf.views.PdfFragmentViews;

import java.util.ArrayList;
import java.util.Collections;

import net.meldelio.library.backend.download.EditionDownloader;
import net.meldelio.library.backend.download.IDownloadCallback;
import net.meldelio.library.classes.Constants;
import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.classes.statistics.StatisticsWrapper;
import net.meldelio.library.classes.util.EditionUtil;
import net.meldelio.library.classes.util.Util;
import net.meldelio.library.classes.util.UtilIntent;
import net.meldelio.library.classes.util.UtilUDID;
import net.meldelio.library.entities.Category;
import net.meldelio.library.entities.Edition;
import net.meldelio.library.entities.Editions;
import net.meldelio.library.entities.InteractiveBanner;
import net.meldelio.library.entities.StoreSwitchResult;
import net.meldelio.library.gui.MyApplication;
import net.meldelio.library.gui.all.CustomActionItemHelper;
import net.meldelio.library.gui.archive.ArchiveActivity;
import net.meldelio.library.gui.archive.tasks.DeleteEditionTask;
import net.meldelio.library.gui.detail.DetailActivity;
import net.meldelio.library.gui.store.adapter.RowAdapter;
import net.meldelio.library.gui.store.fragments.ExtendedDownloadDialogFragment;
import net.meldelio.library.gui.store.fragments.SimpleDownloadDialogFragment;
import net.meldelio.library.gui.store.fragments.StoreSwitchDialogFragment;
import net.meldelio.library.gui.store.helper.ViewHolderHelper;
import net.meldelio.library.gui.store.interfaces.DialogDownloadInterface;
import net.meldelio.library.gui.store.interfaces.IBillingSupportedInterface;
import net.meldelio.library.gui.store.task.LoadEditionsTask;

/**
 * The Parcelable methods write and read no fields, so an instance built from a Parcel starts with
 * the same default state as one from the no-argument constructor.
 */
public class PdfFragment extends Fragment implements IBillingSupportedInterface, DialogDownloadInterface, Parcelable {
    private static final String TAG = PdfFragment.class.getName();

    /**
     * onCreateOptionsMenu adds only MENU_ARCHIVE; the other IDs are dispatched in
     * onOptionsItemSelected when a menu item carrying that ID is selected.
     */
    private static final int MENU_ARCHIVE = 10;
    private static final int MENU_SEND_UDID = 12;
    private static final int MENU_ADD_UDID = 13;
    private static final int MENU_RESTORE_TRANSACTIONS = 14;
    private static final int MENU_RELOAD = 15;
    private static final int MENU_STORE_SWITCH = 16;

    private SharedPreferences mPrefs;

    private InteractiveBanner mInteractiveBannerData;

    private Handler mBillingResponseHandler;
    private ViewHolderHelper mViewHelper;

    protected boolean mIsBillingSupported;
    /**
     * Set by showDownloadDialog and by both broadcast receivers; onDownloadSelected and
     * onBuySelected act on it, so it must be set before either runs.
     */
    protected Edition mSelectedEdition;
    /**
     * Holds the latest load result, with its top-level edition list reversed in place, and is
     * written out in onSaveInstanceState.
     */
    protected Editions mDataset;

    /**
     * Null or empty means store switching is off; isStoreSwitchAvailable, setAvailableStores and
     * setStoreMenuIcon all check it.
     */
    private ArrayList<StoreSwitchResult> mAvailableStores;
    private StoreSwitchDialogFragment mStoreSwitchDialog;
    /**
     * Recreated on every simple-mode buildList; renderItems in simple mode adds its item views
     * here, so it must exist before renderItemsSimple runs.
     */
    private RowAdapter mGridAdapter;

    private MenuItem mMenuStoreSwitch;
    private boolean mUsesInAppBilling;

    /**
     * On a purchase broadcast, takes the bought edition from the "edition" extra, sizes its
     * progress bar and starts the download. It relies on renderItems having registered a view for
     * that edition ID in mViewHelper.
     */
    private BroadcastReceiver mBuyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mSelectedEdition = intent.getParcelableExtra("edition");
            // The maximum is the edition's file count and onDownloadPartComplete sets progress to
            // the current page, so with 12 files the bar is full at page 12.
            ProgressBar progress = (ProgressBar) mViewHelper.getView(mSelectedEdition.getID()).findViewById(R.id.progress);
            progress.setMax(mSelectedEdition.getFile().size());
            PdfFragment.this.onDownloadSelected();
        }
    };

    /**
     * On a refund broadcast, turns the edition's button back into a download button and deletes
     * the local copy through DeleteEditionTask.
     */
    private BroadcastReceiver mRefundReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mSelectedEdition = intent.getParcelableExtra("edition");
            TextView btAction = (TextView) mViewHelper.getView(mSelectedEdition.getID()).findViewById(R.id.btAction);
            // The null check only covers the button; the view looked up by ID must still exist.
            if (btAction != null) {
                btAction.setText(R.string.download_item);
                btAction.setOnClickListener(onDownloadClickListener);
            }
            DeleteEditionTask task = new DeleteEditionTask();
            task.setCallback(deleteEditionCallback);
            task.execute(mSelectedEdition);
        }
    };
    private PdfFragmentViews views;
    private final static int LAYOUT = R.layout.activity_store;

    public static PdfFragment newInstance() {
        MyLog.d(TAG, "create new pdfFragment");
        PdfFragment frag = new PdfFragment();
        return frag;
    }

    /**
     * Shows the activity's indeterminate progress indicator while a delete runs; the null checks
     * skip this when the fragment is no longer attached.
     */
    private DeleteEditionTask.DeleteEditionInterface deleteEditionCallback = new DeleteEditionTask.DeleteEditionInterface() {

        @Override
        public void onDeleteStart() {
            if (getActivity() != null) {
                getActivity().setProgressBarIndeterminateVisibility(true);
            }
        }

        @Override
        public void onDeleteFinished() {
            if (getActivity() != null) {
                getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    };

    private StoreSwitchDialogFragment.IStoreSwitched storeSwitchCallback = new StoreSwitchDialogFragment.IStoreSwitched() {

        @Override
        public void onStoreSwitch(StoreSwitchResult newStore) {
        }
    };
    private View.OnClickListener onReloadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startLoading();
        }
    };

    /**
     * Receives the LoadEditionsTask results; each callback checks getActivity() because the task
     * can finish after the fragment has detached.
     */
    private LoadEditionsTask.OnLoadEditionsInterface loadCallback = new LoadEditionsTask.OnLoadEditionsInterface() {

        @Override
        public void onLoadStart() {
            MyLog.d(TAG, "onLoadStart");
            if (getActivity() != null) {
                getActivity().setProgressBarIndeterminateVisibility(true);
            }
        }

        @Override
        public void onLoadFinished(Editions result) {
            if (getActivity() != null) {
                mDataset = result;

                // Reverses the dataset's top-level edition list in place; buildList is handed the
                // same object and renders from its categories.
                Collections.reverse(mDataset.getEdition());
                buildList(result);

                getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }

        // A failed load keeps the current list on screen and only shows a toast and stops the
        // indicator.
        @Override
        public void onError(String msg) {
            MyLog.d(TAG, "onError");
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.error_refresh_store, Toast.LENGTH_LONG).show();
                getActivity().setProgressBarIndeterminateVisibility(false);
            }
        }
    };

    /**
     * The tag is the Edition that renderItems stored on the action button.
     */
    protected View.OnClickListener onOpenDetailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final Edition ed = (Edition) v.getTag();
            openDetail(ed);
        }
    };

    protected View.OnClickListener onDownloadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showDownloadDialog((Edition) v.getTag());
        }
    };
    /**
     * Reports download progress by edition ID. View updates are posted with runOnUiThread, and the
     * in-download set in mViewHelper is kept current so renderItems can restore the progress state
     * when the list is rebuilt.
     */
    private IDownloadCallback downloadCallback = new IDownloadCallback() {

        @Override
        public void onError(String edition_id, int error_code) {

            // Resets the item to its not-downloaded state: the button shows again with the
            // download label for free editions or the details label for paid ones, and the
            // progress bar hides.
            final View currentItem = mViewHelper.getView(edition_id);
            if (currentItem != null && getActivity() != null) {
                PdfFragment.this.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        Toast.makeText(getActivity(), R.string.error_download, Toast.LENGTH_LONG).show();

                        // load edition and reset download button and progress
                        // bar.
                        Edition edition = (Edition) currentItem.getTag();
                        TextView btAction = (TextView) currentItem.findViewById(R.id.btAction);
                        btAction.setVisibility(View.VISIBLE);
                        if (edition.isFree()) {
                            btAction.setText(R.string.download_item);
                        } else {
                            btAction.setText(R.string.details);
                        }
                        btAction.setOnClickListener(onDownloadClickListener);
                        ProgressBar progress = (ProgressBar) currentItem.findViewById(R.id.progress);
                        progress.setVisibility(View.GONE);

                    }
                });
            }

            /* remove edition id from list of "editions in download" */
            mViewHelper.removeEditionInDownload(edition_id);
        }

        // Runs once per downloaded part; it re-adds the ID each time, so the helper sees the same
        // ID many times.
        @Override
        public void onDownloadPartComplete(String edition_id, int curPage) {

            /* Put edition id into list of "editions in download" */
            mViewHelper.addEditionInDownload(edition_id);
            final View currentItem = mViewHelper.getView(edition_id);

            if (currentItem != null && getActivity() != null) {

                PdfFragment.this.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        TextView btAction = (TextView) currentItem.findViewById(R.id.btAction);
                        btAction.setVisibility(View.GONE);

                        // The edition is removed from the application's archive while only some of
                        // its parts are present.
                        Edition tmp = (Edition) currentItem.getTag();
                        ((MyApplication) PdfFragment.this.getActivity().getApplication()).removeArchivedEdition(tmp);

                        ProgressBar progress = ((ProgressBar) currentItem.findViewById(R.id.progress));
                        progress.setProgress(curPage);
                        progress.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                MyLog.e(TAG, "currentItem is null");
            }
        }

        // The ID leaves the in-download set before the view check, so it is cleared even when the
        // item view is gone.
        @Override
        public void onDownloadFinished(String edition_id) {

            final View currentItem = mViewHelper.getView(edition_id);

            /* remove edition id from list of "editions in download" */
            mViewHelper.removeEditionInDownload(edition_id);

            if (currentItem != null && getActivity() != null) {
                Edition ed = (Edition) currentItem.getTag();
                // The preview path is built from the edition's folder, e.g. "/data/ed1" becomes
                // "/data/ed1/preview.png".
                ed.setPreview(ed.getEditionPath() + "/preview.png");

                ((MyApplication) PdfFragment.this.getActivity().getApplication()).addArchivedEdition(ed);
                StatisticsWrapper.recordEventDownload(ed.getTitle());

                // Notifies other screens that the archive contents changed after the edition was
                // added.
                UtilIntent.sendBroadcast(getActivity(), "net.meldelio.library.ARCHIVE_ITEM_CHANGED");
                PdfFragment.this.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        TextView btAction = (TextView) currentItem.findViewById(R.id.btAction);
                        btAction.setVisibility(View.VISIBLE);
                        btAction.setText(R.string.view_item);
                        btAction.getBackground().clearColorFilter();
                        btAction.setOnClickListener(onOpenDetailClickListener);
                        final Button btShare = (Button) currentItem.findViewById(R.id.btShare);
                        // setShareButton hides the button whatever edition it is given.
                        setShareButton(mSelectedEdition, btShare);
                        currentItem.findViewById(R.id.progress).setVisibility(View.GONE);

                    }
                });

            } else {
                MyLog.e(TAG, "currentItem is null");
            }
        }

        // Called after bindCallback in onResume completes; relabels every registered item from its
        // current availability.
        @Override
        public void onBindCallbackFinished() {
            MyLog.d(TAG, "bindCallbackFinished");
            updateListView();
        }
    };

    /**
     * Used only on the simple grid; the position indexes mGridAdapter, whose items are item views
     * tagged with their Edition. Downloaded editions open, others get the download dialog.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Edition edition = (Edition) mGridAdapter.getItem(position).getTag();
            if (EditionUtil.isEditionAvailable(edition)) {
                openDetail(edition);
            } else {
                showDownloadDialog(edition);
            }
        }
    };

    /**
     * The framework re-creates fragments through a public no-argument constructor.
     */
    public PdfFragment() {
        super();
    }

    public PdfFragment(Parcel in) {
        super();
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    private void readFromParcel(Parcel in) {}

    /**
     * Lets the Parcelable contract rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<PdfFragment> CREATOR = new Parcelable.Creator<PdfFragment>() {

        @Override
        public PdfFragment createFromParcel(Parcel in) {
            return new PdfFragment(in);
        }

        @Override
        public PdfFragment[] newArray(int size) {
            return new PdfFragment[size];
        }
    };

    /**
     * Starts a fresh background load; the list is rebuilt when loadCallback.onLoadFinished fires.
     */
    public void reload() {
        startLoading();
    }

    /**
     * views must be created before setValues, which sets the banner through views.ivBanner and
     * starts the first load that later fills views.llContent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(LAYOUT, null);

        // collects the layout's views as public fields
        views = new PdfFragmentViews(layout);
        setValues();

        // Read after setValues, which calls ProjectProperties.init first.
        mUsesInAppBilling = ProjectProperties.getInstance().getBooleanProperty("UsesInAppBilling");

        MyLog.d(TAG, "register receivers: " + Constants.RECEIVER_ITEM_BOUGHT);
        // Registered on every view creation and unregistered in onDestroyView, so each
        // registration is paired with exactly one unregistration.
        getActivity().registerReceiver(mBuyReceiver, new IntentFilter(Constants.RECEIVER_ITEM_BOUGHT));
        getActivity().registerReceiver(mRefundReceiver, new IntentFilter(Constants.RECEIVER_ITEM_REFUNDED));
        StatisticsWrapper.recordScreenOpen("StoreScreen");
        return layout;
    }

    @Override
    public void setBillingSupported(boolean supported) {
        mIsBillingSupported = supported;
    }

    /**
     * setHasOptionsMenu(true) makes the framework call onCreateOptionsMenu and
     * onOptionsItemSelected for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Empties the in-download set and then binds downloadCallback; any progress reported
     * afterwards through onDownloadPartComplete adds the running editions back.
     */
    @Override
    public void onResume() {
        super.onResume();
        mViewHelper.deleteEditionsInDownload();
        EditionDownloader.bindCallback(downloadCallback, getActivity());
    }

    /**
     * Dismisses the store switch dialog only when one is found under the tag used in
     * MENU_STORE_SWITCH, since mStoreSwitchDialog is the instance shown there.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getFragmentManager().findFragmentByTag("store_switch_dialog") != null) {
            mStoreSwitchDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mBuyReceiver);
        getActivity().unregisterReceiver(mRefundReceiver);
    }

    /**
     * Creates the view helper and loads project settings before startLoading, because the load
     * callback and the render methods depend on both.
     */
    private void setValues() {
        mViewHelper = new ViewHolderHelper();
        ProjectProperties.getInstance().init(getActivity());
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        views.ivBanner.setBackgroundResource(R.drawable.banner);
        startLoading();

    }

    /**
     * Builds the store switch dialog only when stores are known; the MENU_STORE_SWITCH handler
     * shows mStoreSwitchDialog, so this must run first.
     */
    public void setAvailableStores() {

        if (isStoreSwitchAvailable()) {

            mStoreSwitchDialog = new StoreSwitchDialogFragment();
            mStoreSwitchDialog.setCallback(storeSwitchCallback);
            mStoreSwitchDialog.setDataset(mAvailableStores);
        }
    }

    /**
     * Returns the saved store name or, when none is saved, the first store's name; the list must
     * hold at least one store or get(0) throws.
     */
    private String getCurrentStore() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("prefs_selected_store",
                mAvailableStores.get(0).getName());
    }

    private boolean isStoreSwitchAvailable() {
        return mAvailableStores != null && mAvailableStores.size() > 0;
    }

    /**
     * Adds one header row for a category; with a null name the layout's default text stays.
     */
    private void renderCategoryRow(Category cat) {

        View row = View.inflate(getActivity(), R.layout.row_store_header, null);
        TextView title = (TextView) row.findViewById(R.id.tvHeader);
        if (cat.getName() != null) {
            title.setText(cat.getName());
        }
        views.llContent.addView(row);
    }

    private void renderItemsSimple(Category cat) {
        renderItems(cat, true);
    }

    private void renderItemsExtended(Category cat) {
        renderItems(cat, false);
    }

    /**
     * Builds one item view per edition in the category. In simple mode the views go into the
     * shared grid adapter; otherwise they get their own RowAdapter and gallery row, appended to
     * views.llContent.
     */
    private void renderItems(Category cat, boolean isSimple) {

        View row = View.inflate(getActivity(), R.layout.row_store_items, null);
        final Gallery gallery = (Gallery) row.findViewById(R.id.rowGallery);

        ArrayList<View> viewItems = new ArrayList<View>();

        if (cat.getEdition() != null) {
            // Sorts the category's own list in place by Edition's natural ordering.
            Collections.sort(cat.getEdition());

            for (Edition edition : cat.getEdition()) {
                // Copies category ID and name onto each edition so they travel with the Edition to
                // the dialogs and the detail screen.
                edition.setCategoryID(cat.getID());
                edition.setCategoryName(cat.getName());
                View itemView = View.inflate(getActivity(), R.layout.row_item, null);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                TextView tvDate = (TextView) itemView.findViewById(R.id.tvDate);
                ImageView view = (ImageView) itemView.findViewById(R.id.ivItem);
                Button btShare = (Button) itemView.findViewById(R.id.btShare);
                TextView btAction = (TextView) itemView.findViewById(R.id.btAction);
                ProgressBar progress = (ProgressBar) itemView.findViewById(R.id.progress);

                // A null file list gives a maximum of 0.
                if (edition.getFile() != null) {
                    progress.setMax(edition.getFile().size());
                } else {
                    progress.setMax(0);
                }

                progress.setProgress(0);
                /*
                 * isEditionInDownload must be called before setting
                 * visibility on progress bar and button
                 */
                if (mViewHelper.isEditionInDownload(edition.getID())) {
                    progress.setVisibility(View.VISIBLE);
                    btAction.setVisibility(View.GONE);
                } else {
                    progress.setVisibility(View.GONE);
                    btAction.setVisibility(View.VISIBLE);
                }
                // Listeners read the edition back from this tag.
                btAction.setTag(edition);

                // A downloaded edition gets the view label and opens its details; otherwise a free
                // edition gets the download label and a paid one the details label, and both open
                // the download dialog.
                if (EditionUtil.isEditionAvailable(edition)) {
                    btAction.setText(R.string.view_item);
                    btAction.setOnClickListener(onOpenDetailClickListener);
                } else {
                    if (edition.isFree()) {
                        btAction.setText(R.string.download_item);
                    } else {
                        btAction.setText(R.string.details);
                    }
                    btAction.setOnClickListener(onDownloadClickListener);
                }
                setShareButton(edition, btShare);
                tvTitle.setText(edition.getTitle());
                tvDate.setVisibility(View.GONE);

                // remember for later views
                itemView.setTag(edition);
                // Makes the view findable by edition ID for the download callback and the
                // broadcast receivers.
                mViewHelper.addView(edition.getID(), itemView);

                viewItems.add(itemView);
            }
        }

        // A simple grid spans all categories through one adapter, while each extended category
        // gets its own gallery.
        if (isSimple)
            mGridAdapter.addAll(viewItems);
        else {
            RowAdapter rowAdapter = new RowAdapter(getActivity());
            rowAdapter.addAll(viewItems);
            gallery.setAdapter(rowAdapter);
            views.llContent.addView(row);
        }
    }

    /**
     * Hides the share button for every edition.
     */
    public void setShareButton(Edition edition, Button btShare) {
        btShare.setVisibility(View.GONE);
    }

    /**
     * Adds the archive action, always shown in the action bar.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(Menu.NONE, MENU_ARCHIVE, Menu.NONE, R.string.archive).setIcon(R.drawable.flat_archive)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Adds a custom reload action whose click starts a new load through onReloadClickListener.
     */
    private void setReloadMenu(Menu menu) {
        CustomActionItemHelper.addCustomActionItem(menu, MENU_RELOAD, 1, R.drawable.flat_refresh, "", onReloadClickListener);
    }

    /**
     * Each call starts another LoadEditionsTask, so overlapping calls each rebuild the list when
     * they finish.
     */
    public void startLoading() {

        LoadEditionsTask task = new LoadEditionsTask(getActivity());
        task.setCallback(loadCallback);
        task.execute();
    }

    /**
     * Does nothing while the menu item is null; a null icon falls back to the first store's switch
     * drawable, and only when stores are available.
     */
    private void setStoreMenuIcon(Drawable icon) {

        if (mMenuStoreSwitch != null) {
            if (icon == null) {
                if (isStoreSwitchAvailable()) {
                    mMenuStoreSwitch.setIcon(Util.getSwitchDrawable(getActivity(), mAvailableStores.get(0).getName(), true));
                }
            } else
                mMenuStoreSwitch.setIcon(icon);
        }

    }

    private void restoreTransactions() {

    }

    /**
     * Returns true for the IDs handled here; any other ID is passed to the superclass and its
     * answer returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bRet = true;
        switch (item.getItemId()) {
        case MENU_ARCHIVE:
            Intent intArchive = new Intent(getActivity(), ArchiveActivity.class);
            intArchive.putExtra("finishOnly", true);
            startActivity(intArchive);
            break;
        case MENU_ADD_UDID:
            break;
        case MENU_RELOAD:
            startLoading();
            break;
        case MENU_RESTORE_TRANSACTIONS:

            restoreTransactions();
            break;
        case MENU_STORE_SWITCH:

            // Requires setAvailableStores to have created mStoreSwitchDialog.
            mStoreSwitchDialog.show(getFragmentManager(), "store_switch_dialog");
            break;

        case MENU_SEND_UDID:
            // The shared text is the member ID title, a space and the device ID from UtilUDID.
            String customLink = getString(R.string.member_id_title) + " " + UtilUDID.getUDID(getActivity());

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/html");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.member_id_title));
            sendIntent.putExtra(Intent.EXTRA_TEXT, customLink);
            startActivity(Intent.createChooser(sendIntent, ""));

            break;

        case 100:
            // -- not used --
            break;

        default:

            bRet = super.onOptionsItemSelected(item);
        }

        return bRet;
    }

    /**
     * Records the edition so the dialog's later choice reaches onDownloadSelected or
     * onBuySelected. The simple dialog calls back into this fragment; the extended one gets the
     * edition and a button title that reads buy for paid editions.
     */
    private void showDownloadDialog(Edition ed) {

        mSelectedEdition = ed;

        boolean useSimple = ProjectProperties.getInstance().getBooleanProperty("UsesSimpleDownloadDialog");

        if (useSimple) {
            SimpleDownloadDialogFragment frag = SimpleDownloadDialogFragment.newInstance(
                    mSelectedEdition.getTitle(), getString(R.string.download_item));
            frag.setDownloadCallback(this);
            frag.show(getFragmentManager(), "downloadDialog");
        } else {
            String buttonTitle = getString(R.string.download_item);
            if (!mSelectedEdition.isFree()) {
                buttonTitle = getString(R.string.buy);
            }

            DialogFragment newFragment = ExtendedDownloadDialogFragment.newInstance(mSelectedEdition, buttonTitle);
            newFragment.show(getFragmentManager(), "downloadDialog");
        }

    }

    /**
     * Applies the same label and listener rules as renderItems to every registered view, leaving
     * visibility and progress as they are.
     */
    private void updateListView() {

        for (View v : mViewHelper.getViews()) {
            Edition edition = (Edition) v.getTag();
            TextView btAction = (TextView) v.findViewById(R.id.btAction);
            if (EditionUtil.isEditionAvailable(edition)) {
                btAction.setText(R.string.view_item);
                btAction.setOnClickListener(onOpenDetailClickListener);
            } else {
                if (edition.isFree()) {
                    btAction.setText(R.string.download_item);
                } else {
                    btAction.setText(R.string.details);
                }

                btAction.setOnClickListener(onDownloadClickListener);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current dataset under the key "data".
        outState.putParcelable("data", mDataset);
    }

    /**
     * Clears the content and the view registry first, so callbacks cannot find views from an
     * earlier build. A null or empty category list leaves the content empty but visible.
     */
    public void buildList(Editions result) {

        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(false);
            views.llContent.removeAllViews();
            mViewHelper.clear();
            if (result.getCategory() != null && !result.getCategory().isEmpty()) {

                MyLog.d(TAG, "cat count: " + result.getCategory().size());

                boolean simpleStore = ProjectProperties.getInstance().getBooleanProperty("SimpleStore");
                if (simpleStore) {
                    views.simpleGrid.setVisibility(View.VISIBLE);
                    views.simpleGrid.setOnItemClickListener(onItemClickListener);
                    views.extendedScroller.setVisibility(View.GONE);

                    mGridAdapter = new RowAdapter(this.getActivity());
                    views.simpleGrid.setAdapter(mGridAdapter);
                    // one cat should be enough
                    final Category cat = result.getCategory().get(0);
                    renderItemsSimple(cat);

                } else {
                    views.simpleGrid.setVisibility(View.GONE);
                    views.extendedScroller.setVisibility(View.VISIBLE);

                    boolean renderRowHeaders = true;
                    for (final Category cat : result.getCategory()) {
                        // Categories without editions are skipped completely, header included.
                        if (cat.getEdition() != null && cat.getEdition().size() > 0) {
                            if (renderRowHeaders) {
                                renderCategoryRow(cat);
                            }
                            renderItemsExtended(cat);
                        }
                    }
                }

            }

            views.llContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shifts the gallery with a left margin equal to minus the offset. With gallery width 800 and
     * width 1000 the offset is 400 - 500 = -100, giving a margin of +100; with 1200 and 1000 the
     * offset is 200, giving -200. Division is integer.
     */
    private void alignGalleryToLeft(final Gallery gallery, int width) {
        int galleryWidth = gallery.getWidth();
        int offset = 0;

        if (galleryWidth <= width) {
            offset = (galleryWidth / 2) - (width / 2);
        } else {
            offset = galleryWidth - width;
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        mlp.setMargins(-offset, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
        gallery.setLayoutParams(mlp);
    }

    @Override
    public void onDownloadSelected() {
        // Starts downloading mSelectedEdition, with progress reported through downloadCallback.
        EditionDownloader.startDownloadEdition(downloadCallback, getActivity(), mSelectedEdition);
    }

    @Override
    public void onBuySelected() {
        MyLog.d(TAG, "start buying");
        // Passes the edition stored by showDownloadDialog or a receiver.
        startBuying(mSelectedEdition);

    }

    private void startBuying(Edition edition) {

    }

    /**
     * Logs an open event with the edition's title, then starts the detail screen with the edition
     * under "extra_edition_object".
     */
    private void openDetail(Edition ed) {
        StatisticsWrapper.recordEventOpen(ed.getTitle());
        Intent detailIntent = new Intent(getActivity(), DetailActivity.class);
        detailIntent.putExtra("extra_edition_object", ed);
        startActivity(detailIntent);
    }
}
