/*
 * Lets the user pick participants, or reviewers when the intent's tag is 1 or 2, across three
 * tabbed fragments: internal staff, external clients and the current selection. A radio group
 * swaps fragments through changeFragment, which hides the visible one and then adds or shows the
 * next. The fragments call back into notifyChooseChange and deleteItem, which keep the shared list
 * of checked users and the count badge in step. Earlier selections arrive as the extra "list" or
 * "list1" and seed outList and atdns. Leaving by the back arrow or the back key returns list under
 * the extra "list".
 */
package com.jalneria.BPOCS.activity.panter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalneria.BPOCS.R;
import com.jalneria.BPOCS.activity.panter.fragment.ChooseFragment;
import com.jalneria.BPOCS.activity.panter.fragment.ExternalFragment;
import com.jalneria.BPOCS.activity.panter.fragment.InternalFragment;
import com.jalneria.BPOCS.bean.AtndsUser;
import com.jalneria.BPOCS.bean.ConsumptionBean;
import com.jalneria.BPOCS.tools.Tools;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择参与人/新的同行人
 */
public class PanterActivity extends FragmentActivity
{
    /**
     * Indexed 0 internal, 1 external, 2 chosen, matching the three radio buttons; the entries are
     * created once in initValues and reused.
     */
    private Fragment[] fragment = null ;
    private FragmentManager manager ;
    /**
     * The fragment now visible; changeFragment hides it before showing the next one and then
     * replaces it.
     */
    private Fragment curren ;
    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup ;
    @ViewInject(R.id.internalPersonnel)
    private RadioButton internalPersonnel ;
    @ViewInject(R.id.externalPersonnel)
    private RadioButton externalPersonnel ;
    @ViewInject(R.id.choosedPersonnel)
    private RadioButton choosedPersonnel ;
    @ViewInject(R.id.line1)
    private View line1 ;
    @ViewInject(R.id.line2)
    private View line2 ;
    @ViewInject(R.id.line3)
    private View line3 ;
    @ViewInject(R.id.tips)
    private TextView tips ;
    /**
     * External clients carried over from the intent; notifyChooseChange and deleteItem use it in
     * place of the external adapter's checked list while that adapter is still null.
     */
    private List<AtndsUser> outList = new ArrayList<AtndsUser>() ;
    /**
     * The combined current selection, rebuilt by notifyChooseChange and returned by finishMe.
     */
    private List<AtndsUser> list = new ArrayList<AtndsUser>() ;
    private List<ConsumptionBean.Atdn> atdns ;
    /**
     * Read from the intent extra "tag", default 0; values 1 and 2 switch the screen to reviewer
     * mode.
     */
    private int tag ;
    public View titleBar;
    public View back;
    public TextView title;
    public TextView left_view_text;
    public TextView more ;
    @ViewInject(R.id.chooses)
    private View chooses ;
    @ViewInject(R.id.lines)
    private View lines ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panter);
        ViewUtils.inject(this);
        Tools.setTranslucentStatus(this);
        initTitle();
        tag = getIntent().getIntExtra("tag",0) ;
        // In reviewer mode the title changes and the chooses and lines views are hidden.
        if(tag==1||tag==2)
        {
            title.setText(R.string.reviewer);
            chooses.setVisibility(View.GONE);
            lines.setVisibility(View.GONE);
        }
        else
        {
            title.setText(R.string.partner);

        }
        // This replaces the listener set in initTitle, so the back arrow returns the selection
        // through finishMe instead of finishing without a result.
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishMe();
            }
        });
        // The fragments must exist before the radio listener below can index the fragment array.
        initValues();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId)
                {
                    case R.id.internalPersonnel:
                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        line3.setVisibility(View.INVISIBLE);
                        changeFragment(fragment[0]);
                        break;
                    case R.id.externalPersonnel:
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.VISIBLE);
                        line3.setVisibility(View.INVISIBLE);
                        changeFragment(fragment[1]);
                        break;
                    case R.id.choosedPersonnel:
                        line1.setVisibility(View.INVISIBLE);
                        line2.setVisibility(View.INVISIBLE);
                        line3.setVisibility(View.VISIBLE);
                        changeFragment(fragment[2]);
                        break;
                }
            }
        });
        // Entries with a positive client ID are external clients and are copied into outList as
        // AtndsUser objects; the other entries are left out of outList.
        Serializable ser = getIntent().getSerializableExtra("list") ;
        if(ser!=null)
        {
            atdns = (List<ConsumptionBean.Atdn>) ser ;
            for (ConsumptionBean.Atdn atdn : atdns)
            {
                if(atdn.getClientID()>0)
                {
                    AtndsUser user = new AtndsUser() ;
                    user.setClientID(atdn.getClientID());
                    user.setClientCompany(atdn.getCompany());
                    user.setClientDept(atdn.getDeptName());
                    user.setClientEmail(atdn.getEmail());
                    user.setClientName(atdn.getAtndsName());
                    outList.add(user) ;
                }

            }
        }
        // If both extras are present, outList collects clients from both, and atdns is rebuilt
        // from "list1" alone.
        Serializable ser1 = getIntent().getSerializableExtra("list1") ;
        if(ser1!=null)
        {
            List<AtndsUser> li = (List<AtndsUser>) ser1 ;
            for (AtndsUser user : li)
            {
                if(user.getClientID()>0)
                {
                    outList.add(user) ;
                }
            }
            atdns = new ArrayList<ConsumptionBean.Atdn>() ;
            for(AtndsUser user : li)
            {
                if(user.getClientID()>0)
                {
                    // Entries with a positive client ID become type "E" records that use the
                    // client ID in both id positions. All other entries become type "I" records
                    // that use the user ID and the internal name, email, department and company.
                    atdns.add(new ConsumptionBean.Atdn(user.getClientID(),user.getClientID(),user.getClientName(),"E",
                            user.getClientEmail(),user.getDeptCode(),user.getClientDept(),user.getClientCompany()));
                }
                else
                {
                    atdns.add(new ConsumptionBean.Atdn(user.getUserID(),user.getClientID(),user.getUserName(),"I",
                                user.getEmail(),user.getDeptCode(),user.getDeptName(),user.getCompany()));
                }
            }
        }
    }

    public void initTitle()
    {
        titleBar = findViewById(R.id.titleBar);
        back = findViewById(R.id.top_view_back);
        left_view_text =(TextView)findViewById(R.id.left_view);
        title = (TextView) findViewById(R.id.top_view_text);
        more = (TextView)findViewById(R.id.right_view_text);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initValues()
    {
        // Only the internal fragment is added here; the other two are added the first time their
        // tab is chosen.
        manager = getSupportFragmentManager();
        fragment = new Fragment[3] ;
        fragment[0] = new InternalFragment() ;
        fragment[1] = new ExternalFragment() ;
        fragment[2] = new ChooseFragment() ;
        FragmentTransaction tran = manager.beginTransaction() ;
        tran.add(R.id.viewContainer,fragment[0]) ;
        tran.commit() ;
        curren = fragment[0] ;
    }

    private void changeFragment(Fragment fr)
    {
        FragmentTransaction tran = manager.beginTransaction() ;
        // A fragment not yet added is added on top of the hidden current one. An added fragment is
        // simply shown again.
        if(!fr.isAdded())
        {
            tran.hide(curren).add(R.id.viewContainer,fr).commit() ;
        }
        else
        {
            tran.hide(curren).show(fr).commit() ;
            // The chosen-list fragment is refreshed through its initValues only when it is shown
            // again. On its first add this call is not made here.
            if(fr==fragment[2])
            {
                ((ChooseFragment)fragment[2]).initValues();
            }
        }
        curren = fr ;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key is consumed and routed through finishMe, so the selection is
        // returned the same way as with the back arrow.
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            finishMe();
            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void finishMe()
    {
        // list starts as an empty ArrayList, so the result is set unless setList has stored null.
        if(list!=null)
        {
            Intent it = new Intent();
            it.putExtra("list", (Serializable) list);
            setResult(Activity.RESULT_OK, it);
        }
        finish();
    }

    public void notifyChooseChange()
    {
        // The local list shadows the field until the last line. For example, 2 checked internal
        // users plus 3 entries in outList, with the external adapter not yet built, give a badge
        // of "5".
        List<AtndsUser> list = new ArrayList<AtndsUser>() ;
        if(fragment[0]!=null)
        {
            List<AtndsUser> li = ((InternalFragment)fragment[0]).getAdapter().getCheckedList();
            list.addAll(li) ;
        }
        if(((ExternalFragment)fragment[1]).getAdapter()!=null)
        {
            List<AtndsUser> li = ((ExternalFragment)fragment[1]).getAdapter().getCheckedList();
            list.addAll(li) ;
        }
        else
        {
            list.addAll(outList) ;
        }
        // The badge is hidden when nothing is selected and otherwise shows the count as text.
        if(list.size()==0)
        {
            tips.setVisibility(View.GONE);
        }
        else
        {
            tips.setVisibility(View.VISIBLE);
            tips.setText(""+list.size());
        }
        this.list = list ;
    }

    /**
     * Looks for the user first among the internal checked users by user ID, then among the
     * external ones by client ID. It removes only the first match, recounts, redraws that adapter
     * and returns.
     */
    public void deleteItem(AtndsUser user)
    {
        // The internal search runs only when the internal adapter exists; with no match there, the
        // search continues in the external list below.
        if(((InternalFragment)fragment[0]).getAdapter()!=null)
        {
            List<AtndsUser> list = ((InternalFragment)fragment[0]).getAdapter().getCheckedList();
            for(int i = 0 ; i<list.size();i++)
            {
                if(list.get(i).getUserID()==user.getUserID())
                {
                    list.remove(i) ;
                    notifyChooseChange();
                    ((InternalFragment)fragment[0]).getAdapter().notifyDataSetChanged();
                    return ;
                }
            }
        }
        if(((ExternalFragment)fragment[1]).getAdapter() != null)
        {
            List<AtndsUser> list = ((ExternalFragment)fragment[1]).getAdapter().getCheckedList();
            for(int i = 0;i<list.size();i++)
            {
                if(list.get(i).getClientID()==user.getClientID())
                {
                    list.remove(i) ;
                    notifyChooseChange();
                    ((ExternalFragment)fragment[1]).getAdapter().notifyDataSetChanged();
                    return ;
                }
            }
        }
        else
        {
            // Without an external adapter the entry is taken from outList, the list
            // notifyChooseChange falls back to, so no adapter redraw is needed.
            for(int i  =0 ;i<outList.size();i++)
            {
                if(outList.get(i).getClientID()==user.getClientID())
                {
                    outList.remove(i) ;
                    notifyChooseChange();
                    return ;
                }
            }
        }
    }

    public List<AtndsUser> getList()
    {
        return list;
    }

    public void setList(List<AtndsUser> list)
    {
        this.list = list;
    }

    public List<ConsumptionBean.Atdn> getAtdns()
    {
        return atdns;
    }

    public void setAtdns(List<ConsumptionBean.Atdn> atdns)
    {
        this.atdns = atdns;
    }

    public int getTag()
    {
        return tag;
    }

    public void setTag(int tag)
    {
        this.tag = tag;
    }
}
