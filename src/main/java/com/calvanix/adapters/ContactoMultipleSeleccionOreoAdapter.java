/*
 * Lists device contacts as ContactData rows through ContactoMultipleOreoVH, with one footer after
 * them. Tapping a row toggles that contact's selection in the static store of
 * MultiplesContactosSeleccionActivity, keyed by the contact id as a String. The tapped row is then
 * redrawn. The footer occupies position data.size(), and nothing is bound to it.
 */
package com.calvanix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvanix.R;
import com.calvanix.activities.MultiplesContactosSeleccionActivity;
import com.calvanix.views.ContactoMultipleOreoVH;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;

import java.util.List;

public class ContactoMultipleSeleccionOreoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;

    private List<ContactData> data;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int tipo) {
        RecyclerView.ViewHolder holder;
        switch (tipo) {
            case TYPE_FOOTER:
                View v2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.footer_contactos_lista,
                                viewGroup, false);

                holder = new FooterContactosListaVH(v2);
                break;
            case TYPE_NORMAL:
                holder = ContactoMultipleOreoVH.getInstancia(viewGroup);
                break;
            default:
                holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        int type = holder.getItemViewType();

        if (type == TYPE_NORMAL) {
            final ContactoMultipleOreoVH contactoMultipleOreoVH = ((ContactoMultipleOreoVH) holder);
            contactoMultipleOreoVH.setData(data.get(i));
            // The listener is set on each bind and reads the holder's current data, so a recycled
            // holder toggles the contact it now shows.
            contactoMultipleOreoVH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whether the holder's chk view is activated decides the action: if not
                    // activated the contact id is added, otherwise it is removed.
                    if (!contactoMultipleOreoVH.chk.isActivated()) {
                        // Ids are stored as Strings made with String.valueOf from getContactId, so
                        // a contact id of 42 is stored as "42".
                        MultiplesContactosSeleccionActivity.addContact(String.valueOf(contactoMultipleOreoVH.data.getContactId()));
                    } else {
                        MultiplesContactosSeleccionActivity.removeContact(String.valueOf(contactoMultipleOreoVH.data.getContactId()));
                    }
                    // Rebinds only this row, so it can show the new selection state without
                    // refreshing the whole list.
                    notifyItemChanged(i);
                }
            });

        }

    }

    public void setData(List<ContactData> data) {
        this.data = data;

        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return isLast(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // One more than the contact count, to make room for the footer.
        return data == null ? 0 : data.size() + 1;
    }

    private boolean isLast(int position) {
        // Returns false while data is null, so no position is treated as the footer.
        return data != null && position == data.size();

    }

    private class FooterContactosListaVH extends RecyclerView.ViewHolder {
        public FooterContactosListaVH(View itemView) {
            super(itemView);
        }
    }
}
