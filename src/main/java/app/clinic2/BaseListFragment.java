/*
 * Provides the shared screen setup for list fragments: onCreateView inflates the layout from
 * getLayoutResId, fills the header from the titleName argument, wires the back button and list
 * view, then calls the onContentReady hook and the abstract loadData, in that order.
 * openSubFragment stacks a child fragment over the base frame with the given title as its
 * titleName argument, so the child's header is set by the same path. showMessage and
 * showMessageWithAction show non-cancelable dialogs with a single positive button.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import tw.gov.jaltaza.onlineregapp.R;

public abstract class BaseListFragment extends Fragment {
   public ListView listView;
   public String titleName = "";
   public ProgressDialog progressDialog;

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
      // getLayoutResId can be overridden, but the header and back-button lookups below need
      // txvHeaderTitle and btnBack in any layout it returns.
      View rootView = inflater.inflate(this.getLayoutResId(), container, false);
      if (this.getArguments() != null) {
         this.titleName = this.getArguments().getString("titleName");
      }

      TextView headerTitle = rootView.findViewById(R.id.txvHeaderTitle);
      headerTitle.setText(this.titleName);
      rootView.<Button>findViewById(R.id.btnBack).setOnClickListener(this.backClickListener);
      this.listView = rootView.findViewById(R.id.listView);
      // listView is assigned before the hook and loadData run, so both can use it.
      this.onContentReady(rootView);
      this.loadData();
      return rootView;
   }

   public abstract void loadData();

   public void onContentReady(View rootView) {
   }

   public final void openSubFragment(Fragment fragment, String title) {
      // Reusing an existing arguments bundle keeps any values the caller already put there; only
      // titleName is overwritten.
      Bundle args = fragment.getArguments();
      if (args == null) {
         args = new Bundle();
      }

      args.putString("titleName", title);
      fragment.setArguments(args);
      FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction().addToBackStack("goFragment");
      // op 1 adds the fragment to the container
      transaction.add(R.id.frameLayoutBase, fragment, null);
      transaction.commit();
   }

   public final void showMessage(String message) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
      builder.setMessage(message);
      builder.setPositiveButton("確定", new NoOpClickListener());
      builder.setCancelable(false);
      builder.show();
   }

   public final void showMessageWithAction(String message, DialogInterface.OnClickListener listener) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
      builder.setMessage(message);
      builder.setPositiveButton("確定", new ConfirmClickListener(listener));
      builder.setCancelable(false);
      builder.show();
   }

   public int getLayoutResId() {
      return R.layout.fragment_list_base;
   }

   /**
    * Created with the instance, so it is already set when onCreateView attaches it; the id check
    * means it acts only when clicked as btnBack.
    */
   public final View.OnClickListener backClickListener = new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
         if (v.getId() == R.id.btnBack) {
            BaseListFragment.this.getActivity().onBackPressed();
         }

      }
   };
}
